/*
 * Builds a Swing panel whose two spin controls edit the shared Connection retry limit (0 to 10)
 * and retry interval (1 to 60), starting from the values Connection currently holds. In standalone
 * mode a XesHocBar sits in the button row. Its OK action writes both values to Connection and then
 * hides the enclosing window. If a value is rejected, OK shows a localized range alert and leaves
 * the window open. Cancel and window closing reload the spinners from Connection before hiding, so
 * unsaved edits are discarded from the display.
 */
package xes.javalib.connection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesHocBar;
import xes.javalib.window.XesSpinControl;

/**
 * Panel with controls for setting the connection retry limit and retry interval.
 * <p>
 * This panel is intended to be used in a {@link xes.javalib.connection.RetrySettingsDlg RetrySettingsDlg}
 * @see         xes.javalib.connection.RetrySettingsDlg
 * 
 */

public class RetrySettingsPanel extends JPanel
{
    /**
     * Passed to logStackTrace when reloading the settings fails.
     */
    private static final String version = "$Revision: 1.6 $";

    /**
     * Used as the title of the range alerts; the no-argument constructor leaves it null.
     */
    private String alertTitle;

    private XesSpinControl spinLimit;
    private XesSpinControl spinInterval;

    /**
     * Created only in standalone mode; otherwise it stays null and no buttons are shown.
     */
    private XesHocBar hocbar;

	/**
	 * Read only by windowClosing, which casts it to RetrySettingsDlg, so any non-null value must
	 * be one.
	 */
	private Window window = null;
	/**
	 * Kept so getPreferredSize can measure the border title with its own font.
	 */
	private TitledBorder tb;

    /**
     * Standalone panel with no owning window, so window stays null; OK and Cancel hide the window
     * the panel is shown in.
     */
    public RetrySettingsPanel()
    {
        super();
        initialize(true, null);
    }

    /**
    * This implementation works on the premise that only the RetrySettingsDlg will use this class.
    *
    */
    public RetrySettingsPanel(Window window, boolean standAlone, String alertTitle)
    {
    	super();
    	this.window = window;
    	initialize(standAlone, alertTitle);
    }

    private void initialize(boolean standAlone, String alertTitle)
    {
        this.setLayout(new BorderLayout());

        this.alertTitle = alertTitle;

        if (standAlone)
            hocbar = new XesHocBar(this, false);

        JLabel lblLimit       = new JLabel( UtilI18N.getText( "RetryLimit"    ) );
        JLabel lblInterval = new JLabel( UtilI18N.getText( "RetryInterval") );

        // These ranges match the ones quoted in the okHocBarAction alerts, so the spinners and the
        // messages must be changed together.
        spinLimit = new XesSpinControl(0,10,Connection.getRetryLimit());
        spinInterval = new XesSpinControl(1,60,Connection.getRetryInterval());

        JPanel settingsPanel = new JPanel(new GridBagLayout());
        tb = new TitledBorder(UtilI18N.getText("ConnectionRetrySettings"));
        settingsPanel.setBorder(tb);

        GridBagConstraints constraints = new GridBagConstraints();

        /////////////////////////////////////////////////////////////////////
        //
        // Lay out the retry limit and retry interval controls
        //
        /////////////////////////////////////////////////////////////////////
        constraints.gridx         = 0;
        constraints.gridy         = 0;
        constraints.fill          = GridBagConstraints.NONE;
        constraints.anchor        = GridBagConstraints.WEST;
        constraints.weightx       = 0;
        constraints.weighty       = 0;
        constraints.ipadx         = 2;
        constraints.ipady         = 0;
        constraints.insets        = new Insets(5,5,5,5);

        settingsPanel.add( lblLimit, constraints );
        // Any column index greater than 0 puts the spinners to the right of the labels; the
        // columns in between hold no components.
        constraints.gridx = 15;


        settingsPanel.add( spinLimit, constraints );
        // The constraints object is reused, so the interval spinner keeps gridx 15 on row 1 before
        // gridx is reset for its label.
        constraints.gridy = 1;
        settingsPanel.add( spinInterval, constraints );
        constraints.gridx = 0;
        settingsPanel.add( lblInterval, constraints );


        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);
        JPanel buttonPanel = new JPanel(flowLayout);
        if (standAlone)
        {
            buttonPanel.add(hocbar);    // this is a property of the class
        }
        add(settingsPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
    }
    
	public Dimension getPreferredSize()
	{
		Dimension		d = super.getPreferredSize();
		Graphics		g = this.getGraphics();
		FontMetrics		fm = g.getFontMetrics(tb.getTitleFont());
		g.dispose();
		int				requiredSpace;

		// For example, a 180 pixel title needs 200 pixels; if the laid-out width is 150, a
		// 200-wide Dimension with the same height is returned.
		requiredSpace = fm.stringWidth(tb.getTitle()) + 20;		// extra room beyond the border title text
		if (requiredSpace > d.width)
			return( new Dimension(requiredSpace, d.height) );
		return(d);
	}

    /**
    * Restores the displayed values and hides the window.
    */
    public void windowClosing(WindowEvent e)
    {
    	// On Linux the dialog is shaded before closing
    	if ((System.getProperty("os.name")).indexOf("Linux") != -1  &&
			window != null)
			((RetrySettingsDlg)window).setShaded();
    	
    	// On every platform, closing the window discards edits just as Cancel does.
    	cancel();
    }

    public void okHocBarAction(ActionEvent e)
    {
        try
        {
            // The limit is stored before the interval is checked, so a rejected interval still
            // leaves a new limit in Connection.
            Connection.setRetryLimit(spinLimit.getValue());
        } 
        
        catch(AppException ae)
        {
        	String	min = Integer.toString(0);
        	String	max = Integer.toString(10);
        	Vector	message = new Vector();
        	
			message.addElement( UtilI18N.getText("InvalidValue", new String[]{UtilI18N.getText("RetryLimit")}));
    	    message.addElement( UtilI18N.getText("Msg.Range", new String[]{new String(min), new String(max)}));
    	    SwingAlert.showAlert(message, alertTitle, SwingAlert.OK, AppException.ERROR);
  
            // Returning here keeps the window visible so the user can correct the value.
            return;
        }  

        try
        {
            Connection.setRetryInterval(spinInterval.getValue());
        }
        
        catch(AppException ae)
        {
            String	min = Integer.toString(1);
            String	max = Integer.toString(60);
            Vector	message = new Vector();
            
            message.addElement( UtilI18N.getText("InvalidValue", new String[]{UtilI18N.getText("RetryInterval")}));
            message.addElement( UtilI18N.getText("Msg.Range", new String[]{new String(min), new String(max)}));
            SwingAlert.showAlert(message, alertTitle, SwingAlert.OK, AppException.ERROR);
            
            return;
        }

        // Reached only when both setters accept their values.
        SwingUtilities.getWindowAncestor(this).setVisible(false);
    }

    public void cancelHocBarAction(ActionEvent e)
    {
        cancel();
    }
    
    private void cancel()
    {
    	// Reloading before hiding means the dialog shows the stored settings the next time it
    	// appears.
    	resetDisplayedValues();
    	SwingUtilities.getWindowAncestor(this).setVisible(false);
    }
    
    protected void resetDisplayedValues()
    {
        try
        {
            spinLimit.setValue( Connection.getRetryLimit() );
            spinInterval.setValue( Connection.getRetryInterval() );
        } 
        
        catch( AppException ae )
        {
			// A failure to read the stored settings is treated as fatal: it is logged with the
			// source version, and then an Error ends normal processing.
			ae.appendMsg( "Unable to to restore retry limit and interval settings" );
			ae.logStackTrace( version );
			throw new Error( AppException.FATALERRMSG );
        }
    }
}
