package xes.javalib.connection;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.Inet6Address;
import java.net.UnknownHostException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.XesTextField;

/**
 * Defines a set of panel components used to define socket connection
 * parameters.
 */
public class SocketConnectionPanel extends JPanel {

    /**
     * Constants
     */
    private static final int DEVICE_NAME_MAXLEN     = 48;
    /**
     * Error codes are negative so NO_ERROR (0) stays distinct; isValidInput sets one and
     * throwAppException turns it into a message.
     */
    private static final int NO_ERROR               = 0;
    private static final int DEVICE_NAME_LENGTH_ERROR    = -1;
    private static final int IP_ADDRESS_ERROR      = -2;

    /**
     * Instance Fields and Methods
     */
    private int              errorCode      = NO_ERROR;
    private SocketParameters parameters;

    private IPAddress ipAddress       = null;
    private JCheckBox cbBiDi          = null;

    protected XesTextField txtName;

    /**
     * Instantiates a new <i>SocketConnectionPanel</i> with no listener.
     */
    public SocketConnectionPanel() {
        initialize( null );
    }

    /**
     * Instantiates a new <i>SocketConnectionPanel</i> and hooks-up the
     * Bi-Directional CheckBox action to a listener method.
     */
    public SocketConnectionPanel( Object listener ) {
        initialize( listener );
    }


    /**
     * A non-null listener gets the checkbox's actionPerformed routed to its "biDiAction" method
     * through JEventListener; with null the checkbox has no action listener.
     */
    private void initialize( Object listener ) {

        GridBagConstraints c = new GridBagConstraints();

        setBorder( new TitledBorder( UtilI18N.getText( "Network" ) ));
        setLayout( new BorderLayout() );

        JLabel lblName      = new JLabel( UtilI18N.getText( "DeviceName" ));
        JLabel lblIPAddress = new JLabel( UtilI18N.getText( "IPaddress_" ));

        txtName = new XesTextField( DEVICE_NAME_MAXLEN );
        ipAddress = new IPAddress();

        cbBiDi = new JCheckBox( UtilI18N.getText( "AccXESToClientComm" ), true );
        if( listener != null ) {
            cbBiDi.addActionListener(
                new JEventListener( listener, "biDiAction", "actionPerformed" )
            );
        }

        // Create centered panel to hold the parameter field components.
        JPanel parameterPanel = new JPanel( new GridBagLayout() );

        // The grid is two columns: labels in column 0 keep their natural width, and fields in
        // column 1 take all extra horizontal space through weightx 1.
        c.gridx  = 0;
        c.gridy  = 0;
        c.fill   = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0d;
        c.weighty = 0d;
        c.ipadx = 10;

        parameterPanel.add( lblName, c );
        c.gridx = 1;
        c.ipadx = 0;
        c.fill    = GridBagConstraints.HORIZONTAL;
        c.weightx = 1d;
        parameterPanel.add( txtName, c );

        c.gridx = 0;
        c.gridy = 1;
        c.ipadx = 10;
        c.fill    = GridBagConstraints.NONE;
        c.weightx = 0d;
        parameterPanel.add( lblIPAddress, c );
        c.gridx = 1;
        c.gridy = 1;
        // The address component takes column 1 with 135 pixels of internal padding added to its
        // preferred width.
        c.ipadx = 135;
        parameterPanel.add( ipAddress, c );

        c.gridx = 0;
        c.gridy = 2;
        // The checkbox spans both columns on its own row beneath the fields.
        c.gridwidth = 2;
        c.ipadx = 10;
        parameterPanel.add( cbBiDi, c );

        add( parameterPanel, BorderLayout.CENTER );
    }


    public void setFocus() {
        ipAddress.setFocus();
    }

    /**
     * When the address fields are not valid, the name text is tried as a host name and the
     * resolved address is written into the address fields. The name length is checked only when
     * the address fields were valid at the start, so a resolved name skips that check.
     */
    public boolean isValidInput() {

        boolean fValid = true;
        // Reset first so a code from an earlier failed call is never reported again.
        errorCode = NO_ERROR;

        if( !ipAddress.isValidAddress() ) {
            try {
                String name = txtName.getText();
                // An empty name would resolve to this machine, so it is no host name.
                if( name.length() == 0 )
                    throw new UnknownHostException( name );

                //text has been entered and perhaps it is a valid DNS name
                String addr = Inet6Address.getByName( name ).getHostAddress();
                ipAddress.setIPv6Addr( addr );

            } catch( Exception ex ) {
                System.err.println( "--->DNS Failed: InetAddress.getByName()" );
                // Any failure to resolve, including an unknown host, is reported as an address
                // error.
                errorCode = IP_ADDRESS_ERROR;
                fValid    = false;
            }
            return fValid;
        }

        if( !txtName.isValidStr( 0, DEVICE_NAME_MAXLEN ) ) {
            errorCode = DEVICE_NAME_LENGTH_ERROR;
            fValid = false;
        }

        return fValid;
    }

    /**
     * Returns without throwing if errorCode is NO_ERROR, so callers should only call it after
     * isValidInput has failed.
     */
    private void throwAppException() throws AppException {
        AppException appException;

        appException = new AppException( AppException.ERROR );
        if( errorCode == IP_ADDRESS_ERROR ) {
            ipAddress.setFocus();
            appException.appendMsg( UtilI18N.getText( "InvalidValue", new String[] { UtilI18N.getText( "IPaddress" ) } ) );
            throw appException;
        }
        // The length message puts DEVICE_NAME_MAXLEN (48) into the field-length text.
        if( errorCode == DEVICE_NAME_LENGTH_ERROR ) {
            txtName.requestFocus();
            appException.appendMsg( UtilI18N.getText( "InvalidValue", new String[] { UtilI18N.getText( "DeviceName" ) } ) );
            appException.appendMsg( UtilI18N.getText( "Msg.FieldLength", new String[] {new String( Integer.toString( DEVICE_NAME_MAXLEN ))} ) );
            throw appException;
        }
    }


    /**
     * The panel keeps p, and extractValues writes into that same object, so setParameters must be
     * called before extractValues.
     */
    public void setParameters( SocketParameters p ) {

        parameters = p;

        // Null host or name leaves the field as it is rather than clearing it.
        if( parameters.getHost() != null )
            ipAddress.updateIPAddress( parameters.getHost() );
        if( parameters.getName() != null )
            txtName.setText( parameters.getName() );

        cbBiDi.setSelected( p.isBiDi() );
    }


    public void extractValues() throws AppException {
        String name = null;
        String addr = null;
        // A successful isValidInput may already have put a resolved address into the address fields, so
        // this branch then takes the else path.
        if( isValidInput() ) {
            try {
                if( !ipAddress.isValidAddress() ) {
                    // Then text has been entered and perhaps it is a valid
                    // DNS name.
                    name = txtName.getText();
                    addr = Inet6Address.getByName( name ).getHostAddress();
                    parameters.setHost( addr );
                } else {
                    parameters.setHost( ipAddress.extractIPAddress() );
                }
            } catch( Exception ex ) {
                parameters.setHost( ipAddress.extractIPAddress() );
            }
            parameters.setName( txtName.getText() );
            parameters.setBiDi( cbBiDi.isSelected() );
        } else {
            throwAppException();
        }
    }

    /**
     * Child components are switched one by one because disabling the panel alone does not disable
     * them.
     */
    public void setEnabled( boolean enable ) {
        txtName.setEnabled( enable );
        ipAddress.setEnabled( enable );
        cbBiDi.setEnabled( enable );
        super.setEnabled( enable );
    }


    public boolean isBiDi() {
        return cbBiDi.isSelected();
    }


}    // class SocketConnectionPanel
