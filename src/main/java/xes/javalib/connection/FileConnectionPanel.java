package xes.javalib.connection;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.XesTextField;

/**
 * Panel that edits a single file path for a FileParameters object; setParameters must be called
 * before extractValues, which writes into that object.
 */
public class FileConnectionPanel extends JPanel
{
    private final static String version = "$Revision: 1.4 $";

    public static final int PATH_MAXLEN = 256;

	// errors
    public static final int NO_ERROR = 0;

    public static final int PATH_LENGTH_ERROR = -1;

	/**
	 * Set by isValidInput and read by throwAppException, so isValidInput must run first for the error text
	 * to match the current field.
	 */
	private int errorCode = NO_ERROR;

    private FileParameters parameters;

    protected XesTextField txtPath = null;

	/**
	 * FileConnectionPanel default constructor
	 */
	public FileConnectionPanel()
	{
		super();
		initialize();
	}

	private void initialize()
	{
		GridBagConstraints constraints = new GridBagConstraints();
        setBorder(new TitledBorder(UtilI18N.getText("PrintToFile")));
        setLayout(new BorderLayout());

        JPanel parameterPanel = new JPanel(new GridBagLayout());
        JLabel lblPath = new JLabel(UtilI18N.getText("Default"));
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.ipadx = 10;
        // Insets are set here once and carry over to the text field below, since the same
        // constraints object is reused.
        constraints.insets   = new Insets(10,5,15,5);
        parameterPanel.add(lblPath, constraints);

        constraints.gridx = 1;
        // Only the text field stretches: weightx 1.0 gives it all spare width while the label
        // stays at its preferred size.
        constraints.ipadx = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        txtPath = new XesTextField();
        parameterPanel.add(txtPath, constraints);

        add(parameterPanel, BorderLayout.CENTER);
	}

	/**
	 * setFocus method
	 */
	public void setFocus()
	{
		txtPath.requestFocus();
	}

	/**
	 * isValidInput method - verify that the data in the text field is valid
	 */
    public boolean isValidInput()
    {
        // Reset on every call so an earlier failure is not reported after the path becomes valid.
        errorCode = NO_ERROR;

        // Length must fall within 0 to PATH_MAXLEN characters; an empty path passes this check.
        if (!txtPath.isValidStr(0, PATH_MAXLEN))
        {
            errorCode = PATH_LENGTH_ERROR;
            return(false);
        }

        return(true);
    }

	/**
	 * throwAppException method - create an application error
	 * @throws xes.javalib.error.AppException
	 */
    private void throwAppException() throws AppException
    {
        AppException    appException;
        String[]        replaceStr1 = new String[1];
        String[]        replaceStr2 = new String[1];

        appException = new AppException(AppException.ERROR);

        // Only PATH_LENGTH_ERROR builds a message; any other code returns without throwing.
        if (errorCode == PATH_LENGTH_ERROR)
        {
            txtPath.requestFocus();
            replaceStr1[0] = UtilI18N.getText("Default");
            appException.appendMsg(UtilI18N.getText("InvalidValue", replaceStr1));
            // The limit is inserted into the message, for example "256".
            replaceStr2[0] = new String(Integer.toString(PATH_MAXLEN));
            appException.appendMsg(UtilI18N.getText("Msg.FieldLength", replaceStr2));
            throw (appException);
        }

    }

	/**
	 * extractValues method - extract the values from the text field
	 * @throws xes.javalib.error.AppException
	 */
	public void extractValues() throws AppException
	{
		if (isValidInput())
        {
            // Stores the text as typed; parameters is null until setParameters has been called.
            parameters.setPath(txtPath.getText());
        }
        else
        {
            throwAppException();
        }
    }

	/**
	 * setParameters method - set the parameters in the panel
	 */
    public void setParameters(FileParameters params)
    {
        parameters = params;
        txtPath.setText(parameters.getPath());
    }

	/**
	 * setEnabled method - set whether the components in the panel should be enabled
	 */
	public void setEnabled(boolean enable)
	{
		txtPath.setEnabled(enable);
		// The text field is disabled explicitly because disabling a JPanel does not disable its
		// children.
		super.setEnabled(enable);
	}
}
