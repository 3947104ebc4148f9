package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;

/**
 * This class is the dialog to allow user to configure the auto viewer
 * launching feature. It collects the viewer's full path name and its parameters.
 */
public class Viewer extends JDialog
{
    // Revision information.
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.13 $";

    // Some literal string.
    private static final String DIALOG_TITLE = UtilI18N.getText( "ConfigureViewer" );

    // Viewer launch error codes.
    private static final int APPLICATION_ERROR    = -1;
    private static final int PARAMETERS_ERROR     = -2;
    private static final int APPLICATION_TOO_LONG_ERROR = -3;
    private static final int PARAMETERS_TOO_LONG_ERROR  = -4;

    // Global variables.
    private static Viewer viewerDlg = null;
    private static String    helpFile  = null;
    private static JFrame    frame = null;

    // Application cannot support dialogs being shaded in LINUX environment.
    private static boolean shaded = false;

    // Viewer editor.
    private static String      viewerFilePath = "";
    private static String      parameters = "";

    // User interface variables.
    private FileChooser ch = null;
    private XesTextField   txtViewer;
    private XesTextField   txtParameters;
    private JButton        btnBrowse;
    private XesHocBar      hocbar = null;

    // Service variables.
    private boolean    isOk = false;
    private int         error = 0;

    /**
     * Builds the command used to launch the viewer with Runtime.exec().
     *
     * On Windows the whole command line is returned in element 0 and the
     * file name is put in double quotes.  Elsewhere the command is run through
     * the shell ("-c") with the application and file path quoted for the shell.
     *
     * @return the command array, or null if exe is null.
     */
    public static String[] genExecCmd(String exe, String params, String file)
    {
        StringBuffer  sb = null;
        String        app = null;
        String        filePath = "";
        String        arguments = "" ;
        String        shell = "/bin/sh";
        String[]      command = new String[3];

        // All three slots start null; on Windows only slot 0 is filled, and doLaunchViewer tells
        // the two forms apart by checking whether slot 2 is still null.
        command[2] = command[1] = command[0] = null;

        if ( exe == null  )
        {
            return null;
        }
        else
        { // Ensure the content is not reference.
            // A null exe returns null rather than an array, so callers that index the result must
            // never pass a null application path.
            app = new String( exe );
        }

        if ( params != null && params.length() > 0 )
        {
            arguments = new String( params );
        }

        if ( file != null  && file.length() > 0 )
        {
            filePath = new String( file );
        }

        // On Windows the command is one string, which exec() tokenizes on whitespace. For example,
        // app "C:\v.exe", params "-r" and file "a b.txt" give C:\v.exe -r "a b.txt".
        if ( System.getProperty("os.name").indexOf( "Windows" ) != -1 )
        {
            // This tests the raw argument, so an empty file name still becomes a pair of quotes,
            // "". A null file leaves filePath empty.
            if ( file != null )
            {
                sb = new StringBuffer( "\"" );
                sb.append( file );
                sb.append( "\"" );
                filePath = sb.toString();
            }
            sb = new StringBuffer( app ).append(" ").append( arguments );
            command[0] = sb.append(" ").append( filePath ).toString();

            return command;
        }

        // Solaris keeps its sh under /usr/bin, and every other non-Windows system uses /bin/sh.
        if ( System.getProperty("os.name").indexOf( "Solaris" ) != -1 )
        {
            shell = "/usr/bin/sh";
        }
        command[0] = shell;
        command[1] = "-c";

        // The application and file are each quoted as one shell word, while arguments are appended
        // unquoted, so the shell still splits and expands the user's options. For example, app
        // /opt/v, params -x and file it's.txt give /opt/v -x 'it'\''s.txt' with /opt/v also
        // wrapped in single quotes.
        sb = new StringBuffer(shellQuote(app));
        sb.append(" ").append( arguments ).append(" ");
        command[2] = sb.append( shellQuote(filePath) ).toString();


        return command;
    }

    /**
     * Quote a value so the shell takes it as one literal word.
     */
    private static String shellQuote(String value)
    {
        // An empty value stays empty instead of becoming '', so a missing file adds no empty
        // argument.
        if (value.length() == 0) { return value; }
        // Each embedded single quote becomes '\'', which closes the quoting, adds an escaped quote
        // and reopens it. For example, a'b becomes 'a'\''b'.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Initiate the viewer dialog by setting a frame to pop up from and
     * build a new dialog everytime is called.  It sets the help file name
     * also.
     *
     * @param  frame     JFrame  The frame you'd like to pop from.
     * @param  helpFile  String  Help file name.
     */
    public static void init(JFrame frame, String helpFile)
    {
        // Replaces any earlier dialog. The static path and parameters are class-wide, so they
        // survive the rebuild.
        viewerDlg = new Viewer(frame, helpFile);
    }

    /**
     * Make the configuration dialog visible.
     */
    public static boolean showViewer()
    {
        // A dialog closed from the title bar on Linux is thrown away and rebuilt from the saved
        // frame and help file before it is shown again.
        if (shaded)
        {
            shaded = false;
            viewerDlg = new Viewer(frame, helpFile);
        }

        // This blocks while the modal dialog is open. It returns true only if OK accepted valid
        // values. init must have run first, or viewerDlg is null.
        return viewerDlg.showData();
    }

    /**
     * Launch viewer by using the filename specified.
     *
     * @param filename String
     */
    public static void launchViewer( String filename ) throws AppException
    {
        // Requires init to have been called first, since viewerDlg is otherwise null.
        viewerDlg.doLaunchViewer( filename );
    }

    /**
     * Load the viewer parameters from the persistence file.
     */
    public static void load(TaggedKeyword tk)
    {
        // Does nothing until init has built the dialog.
        if (viewerDlg == null) { return; }

        /* Initialized to factory default values. */
        viewerDlg.uiResetFactoryDefaults();
        // The defaults are set before reading, so a missing section or keyword leaves empty values
        // instead of values from the previous load.
        viewerDlg.setViewerFilePath( "" );
        viewerDlg.setParameters( "" );

        try
        {
            // If VIEWER_FILENAME is found but PARAMETERS is not, the path is kept and the
            // parameters stay empty.
            tk.selectSection("VIEWER");
            viewerDlg.setViewerFilePath( tk.getText("VIEWER_FILENAME") );
            viewerDlg.setParameters( tk.getText("PARAMETERS") );
        }
        // Keyword is not found.  Assumed default values.
        catch (AppException ae) { }
    }

    /**
     * Store parameters into the persistence file.
     */
    public static void store(TaggedKeyword tk)
    {
        // Does nothing until init has built the dialog. Failures while writing are ignored.
        if (viewerDlg == null) { return; }

        try
        {
            tk.createSection("VIEWER");
            tk.selectSection("VIEWER");
            tk.setInteger("VERSION", 17);
            tk.setText("VIEWER_FILENAME", viewerDlg.getViewerFilePath() );
            tk.setText("PARAMETERS", viewerDlg.getParameters() );
        }
        catch (AppException ae) { }
    }

    /**
    * Viewer Constructor.
    */
    public Viewer(JFrame frameObj, String helpFileArg)
    {
        // The dialog is modal, so showData blocks until it is hidden.
        super(frameObj, true);

        setTitle (DIALOG_TITLE);
        // These are kept in statics so that showViewer can rebuild the dialog after a Linux close.
        helpFile = helpFileArg;
        frame    = frameObj;

        initialize();
    }

    /**
     * Viewer initialization method.  Initialize the user interface components
     * in this dialog.
     */
    private void initialize()
    {
        JPanel     mainPanel   = new JPanel(new BorderLayout());
        XesPanel   editorPanel = new XesPanel(
            new GridBagLayout(),
            ""
        );
        GridBagConstraints constraints = new GridBagConstraints();

        JLabel     lblEditorPath = new JLabel(UtilI18N.getText("Path"));
        JLabel     lblOptions = new JLabel(UtilI18N.getText("Options"));

        txtViewer = new XesTextField(30);
        btnBrowse = new JButton(UtilI18N.getText("Browse..."));
        txtParameters = new XesTextField(30);

        // Layout the dialog components.

        // Layout all the components to this panel.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets( 5, 5, 5, 5 );
        editorPanel.add( lblEditorPath, constraints );

        constraints.gridy = 1;
        editorPanel.add( lblOptions, constraints );

        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        editorPanel.add( txtViewer, constraints );

        constraints.gridy = 1;
        editorPanel.add( txtParameters, constraints );

        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        editorPanel.add( btnBrowse, constraints  );

        // Add listeners.
        btnBrowse.addActionListener(new JEventListener(
            this, "browseBtnAction", "actionPerformed"
        ));

        // The OK, Cancel, Reset and Help actions come from this bar, which calls the *HocBarAction
        // methods by name.
        hocbar = new XesHocBar(this, true);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new FlowLayout() );

        buttonPanel.add(hocbar);

        mainPanel.add( editorPanel, "Center" );
        mainPanel.add( buttonPanel, "South" );

        getContentPane().add(mainPanel, "Center");

        // These listeners dispatch by method name through reflection, so renaming componentResized
        // or windowClosing would silently disconnect them.
        addComponentListener(new JEventListener(
            this, "componentResized", "componentResized"
        ));

        addWindowListener(new JEventListener(
            this, "windowClosing", "windowClosing"
        ));
        // Closing from the title bar goes through windowClosing and cancel, so the stored values
        // are restored.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        pack();
    }

    /*** Internal Accessor/Modifier ***/
    private String getViewerFilePath()         { return viewerFilePath; }
    private void   setViewerFilePath(String v) { viewerFilePath = v; }

    private String getParameters()           { return parameters; }
    private void   setParameters(String v)   { parameters = v; }

    /*** All action ***/
    /**
     * Browse button action.  User can key in the application file or use browse
     * file dialog to select the file.
     *
     * @param  e  ActionEvent
     */
    public void browseBtnAction(ActionEvent e)
    {
        if (ch == null) { ch = new FileChooser(); }
        ch.setDialogTitle( UtilI18N.getText("Title.SelectApplication") );

        // Start browsing from the current path.
        File file = new File( txtViewer.getText() );
        // If the path is invalid, set it to current dir
        if( !file.exists() )
        {
            // A typed path that does not exist falls back to the working directory, and the old
            // selection is cleared.
            file = new File( System.getProperty("user.dir") );
            ch.setSelectedFile(null);
        }
        ch.setCurrentDirectory(file);

        if (ch.showDialog(this, UtilI18N.getText("OK")) == FileChooser.APPROVE_OPTION)
        {
            String f = ch.getFullPath();
            if (f != null)
            {
                // The mrj.version property is only set on Mac runtimes. Everywhere else the chosen
                // path is used as it is.
                if (System.getProperty("mrj.version") == null)
                {
                    txtViewer.setText(f);
                }
                else
                {
                    // On Mac, point to the executable inside an application bundle.
                    StringBuffer sb = new StringBuffer(f);
                    // When the choice is a bundle directory rather than a file, the path is
                    // extended to the binary inside it. For example, /Applications/Foo.app becomes
                    // /Applications/Foo.app/Contents/MacOS/Foo, and /x/Foo with no dot becomes
                    // /x/Foo.app/Contents/MacOS/Foo.
                    if (!new File(sb.toString()).isFile())
                    {
                        int index1 = sb.lastIndexOf("/") + 1;
                        int index2 = sb.lastIndexOf(".");
                        if (index2 > index1)
                        {
                            String name = sb.substring(index1, index2);
                            sb.append("/Contents/MacOS/").append(name);
                        }
                        else
                        {
                            String name = sb.substring(index1, sb.length());
                            sb.append(".app/Contents/MacOS/").append(name);
                        }
                    }
                    txtViewer.setText(sb.toString());
                }
            }

            // This only warns. The text stays in the field until OK validates it again.
            if ( !isValidInput() )
            {
                postErrorDialog();
            }
        }
    }

    /**
     * Post error dialog.  Alert the user for invalid input.
     */
    private void postErrorDialog()
    {
        Vector messages = new Vector();

        // A PARAMETERS_ERROR code is never set and gets no message. When error is 0, nothing is
        // shown.
        if (error == APPLICATION_ERROR)
        {
            txtViewer.setRequestFocusEnabled( true );
            Conditional.run(
                txtViewer,
                null,
                "requestFocusInWindow",
                "requestFocus",
                true
            );

            messages.addElement( UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("Path")}) );
            messages.addElement( UtilI18N.getText("Msg.FileNotFound.1", new String[] {txtViewer.getText()}) );
            SwingAlert.showAlert(
                messages,
                DIALOG_TITLE,
                SwingAlert.OK,
                AppException.ERROR
            );
        }
        else if (error == APPLICATION_TOO_LONG_ERROR)
        {
            txtViewer.setRequestFocusEnabled( true );
            Conditional.run(
                txtViewer,
                null,
                "requestFocusInWindow",
                "requestFocus",
                true
            );

            messages.addElement( UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("Path")}) );
            messages.addElement( UtilI18N.getText("Msg.FieldLength", new Integer []{new Integer(256)}) );
            SwingAlert.showAlert(
                messages,
                DIALOG_TITLE,
                SwingAlert.OK,
                AppException.ERROR
            );
        }
        else if (error == PARAMETERS_TOO_LONG_ERROR)
        {
            txtParameters.setRequestFocusEnabled( true );
            Conditional.run(
                txtParameters,
                null,
                "requestFocusInWindow",
                "requestFocus",
                true
            );

            messages.addElement( UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("Options")}) );
            messages.addElement( UtilI18N.getText("Msg.FieldLength", new Integer []{new Integer(256)}) );
            SwingAlert.showAlert(
                messages,
                DIALOG_TITLE,
                SwingAlert.OK,
                AppException.ERROR
            );
        }
    }

  /**
   * Check if the input is valid.
   */
    public boolean isValidInput()
    {
        // An empty path is valid and means no viewer is configured. Only a non-empty path must
        // exist and be at most 256 characters.
        if (txtViewer.getText().length() > 0)
        {
            /* Ensure the text does not exceed the max path length.*/
            if (txtViewer.getText().length() > 256)
            {
                error = APPLICATION_TOO_LONG_ERROR;
                return false;
            }

            File file = new File(txtViewer.getText());

            if (!file.exists())
            {
                error = APPLICATION_ERROR;
                return false;
            }
        }

        if ((txtParameters.getText().length() > 0) &&
            (txtParameters.getText().length() > 256)
           )
        {
            error = PARAMETERS_TOO_LONG_ERROR;
            return false;
        }

        // error is cleared here because postErrorDialog uses it to choose which message to show.
        error = 0;
        return true;
    }

    /**
     * Update the text fields with the stored values.
     */
    private void updateValues()
    {
        txtViewer.setText(viewerFilePath);
        txtParameters.setText(parameters);
    }


    /**
     * Extract the data value from the TextField and set them to the internal
     * variables.
     */
    private void extractValues()
    {
        viewerFilePath = txtViewer.getText();
        parameters = txtParameters.getText();
    }

    /**
     * Initialize the field to factory default settings.
     */
    private void uiResetFactoryDefaults()
    {
        txtViewer.setText("");
        txtParameters.setText("");
    }

    /**
    * Cancel button action.
    */
    private void cancel()
    {
        // The fields are restored from the stored values, so edits made before Cancel are
        // discarded.
        isOk = false;
        updateValues();
        setVisible(false);
    }

    /*** Window event ***/
    /**
     * Window closing event.
     *
     * @param  e  WindowEvent
     */
    public void windowClosing(WindowEvent e)
    {
        // Application cannot support dialogs being shaded in LINUX environment.
        if (System.getProperty("os.name").indexOf("Linux") != -1) { shaded = true; }

        cancel();
    }

    /*** Toolbar buttons ***/
    /**
     * OK button action.  Accept the values if they are valid.
     *
     * @param e ActionEvent
     */
    public void okHocBarAction(ActionEvent e)
    {
        if (isValidInput())
        {
            // Only valid input reaches the stored static values. Until then, they keep their
            // previous state.
            extractValues();
            isOk = true;
            setVisible(false);
        }
        else
        {
            postErrorDialog();
        }
    }

    /**
     * User cancel this dialog.
     *
     * @param e ActionEvent
     */
    public void cancelHocBarAction(ActionEvent e)
    {
        cancel();
    }

    /**
     * Reset button action.  User can undo all changes to system's default.
     *
     * @param  e  ActionEvent
     */
    public void resetHocBarAction(ActionEvent e)
    {
        // Only the fields are cleared. The stored values change only if OK is pressed afterwards.
        uiResetFactoryDefaults();
    }

    /**
     * Help button action.
     *
     * @param  e  ActionEvent
     */
    public void helpHocBarAction(ActionEvent e)
    {
        try
        {
            HelpViewer.showHelp(helpFile);
        }
        catch (Exception ex)
        {
            AppException appException = new AppException(AppException.ERROR);
            appException.appendMsg( UtilI18N.getText("Msg.HelpURL") );
            appException.logStackTrace( SOURCE_CODE_VERSION );

            SwingAlert.showAlert(
                UtilI18N.getText("Msg.HelpURL"),
                DIALOG_TITLE,
                SwingAlert.OK,
                AppException.ERROR
            );
        }
    }

    /**
     * Keep the dialog from becoming smaller than its preferred size.
     *
     * @param e ComponentEvent
     */
    public void componentResized(ComponentEvent e)
    {
        // Assume the dialog can be small.
        int newWidth = getSize().width;
        int newHeight = getSize().height;

        // If the dialog is smaller than its preferred size, expand it.
        if ( getSize().width < getPreferredSize().width )
        {
            newWidth = getPreferredSize().width;
        }
        if ( getSize().height < getPreferredSize().height )
        {
            newHeight = getPreferredSize().height;
        }

        // setSize is called only when a dimension is too small, because an unconditional call
        // would fire another resize event each time.
        if ( getSize().width < getPreferredSize().width || getSize().height < getPreferredSize().height )
        {
            setSize( newWidth, newHeight );
        }
    }

    /*** Service methods ***/
    /**
     * Show the data on the dialog.
     */
    private boolean showData()
    {
        isOk = false;
        updateValues();
        // For this modal dialog, show blocks until OK, Cancel or close hides it, and any of these
        // sets isOk before returning.
        show();

        return isOk;
    }

    /**
     * Launch viewer based on the viewer file path and parameters.
     *
     * @param filename The file we want to launch viewer for.
     * @throws AppException if the viewer cannot be launched.
     */
    private void doLaunchViewer(String filename) throws AppException
    {
        String[] cmd = new String[3];
        // check file path
        if (filename == null)
        {
            throw new AppException(
                UtilI18N.getText("Msg.NoFileSelected"),
                AppException.ERROR
            );
        }

        // A null or empty viewer path is reported as not set, before the path is checked to exist.
        if (viewerFilePath != null && viewerFilePath.length() > 0)
        {
            // build file path in buffer
            StringBuffer sbTheEditor = new StringBuffer(viewerFilePath);

            // if the viewer does not exist then throw application error
            File editor = new File(sbTheEditor.toString());
            if (editor.exists()
                )
            {
                // launch viewer
                try
                {
                    cmd = genExecCmd(editor.getPath(), parameters, filename);
                    // A null slot 2 means the single-string Windows form, which exec tokenizes
                    // itself.
                    if (cmd[2] == null)
                    {
                    	Runtime.getRuntime().exec( cmd[0] );
                    }
                    else
                    {
                    	Runtime.getRuntime().exec( cmd );
                    }
                }
                catch (Exception exp)
                {
                    // The text logged is the full shell command line on Unix, or the whole string
                    // on Windows.
                    String commandText = (cmd[2] == null)? cmd[0]: cmd[2];
                    UtilLog.log( "Unable to launch viewer = " + commandText );
                    exp.printStackTrace();

                    throw new AppException(
                        UtilI18N.getText("Msg.ViewerLaunchErr"),
                        AppException.ERROR
                    );
                }
            } // end if
            else
            {
                throw new AppException(
                    UtilI18N.getText("Msg.ViewerNotFound"),
                    AppException.ERROR
                );
            }
        } // end if
        else
        {
            throw new AppException(
                UtilI18N.getText("Msg.ViewerNotSet"),
                AppException.ERROR
            );
        }
    }
}

 // End of class Viewer
