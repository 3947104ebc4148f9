package xes.javalib.connection;

import java.util.Objects;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 * SocketParameters is a data class that holds socket connection parameters
 * for a connection to a remote host (<i>IP_Address</i>, <i>Port</i>).
 * This data can be presented to a user, input by a user, persisted to
 * disk, and reloaded.
 */
public class SocketParameters
                extends    PersistentData
                implements ConnectionParameters
{

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

    public static final String  DEFAULT_HOST   = "0.0.0.0";
    /**
     * Looked up through UtilI18N once at class load, so the default name follows the locale active
     * then.
     */
    public static final String  DEFAULT_NAME   = UtilI18N.getText( "NewDevice" );
    public static final int     DEFAULT_PORT   = 2000;
    public static final boolean DEFAULT_BI_DI  = true;

    /**
     * Instance Fields and Methods
     */
    private int port;
    private String  host;
    private String  name;
    private boolean biDi;

    /**
     * Instantiates a new SocketParameters instance and assigns the default
     * values to each associated field.
     */
    public SocketParameters() {
        // Goes through the three-argument constructor, so biDi starts as true.
        this( DEFAULT_NAME, DEFAULT_HOST, DEFAULT_PORT );
    }

    /**
     * Instantiates a new SocketParameters instance and assigns the specified
     * <code>host</code> and <code>port</code> values to associated fields.
     * <p>The <code>name</code> field will be set to the value of the
     * <code>host</code> passed in, and <code>biDi</code> will be set to
     * <code>true</code>.
     */
    public SocketParameters( String host, int port ) {
        this.host = host;
        // Throws NullPointerException when host is null.
        this.name = new String( host );
        this.port = port;
        this.biDi = true;
    }

    /**
     * Instantiates a new SocketParameters instance and assigns the specified
     * <code>name</code>, <code>host</code> and <code>port</code> values to
     * the associated fields.
     * <p><code>biDi</code> will be set to <code>true</code>.
     */
    public SocketParameters( String name, String host, int port ) {
        this.host = host;
        this.name = name;
        this.port = port;
        this.biDi = true;
    }

    /**
     * Accessor methods for <code>biDi</code> boolean field
     */
    public boolean isBiDi() {
        return biDi;
    }
    public void setBiDi( boolean status ) {
        biDi = status;
    }

    /**
     * Accessor methods for <code>host</code> field
     */
    public void setHost( String s ) {
        host = s;
    }
    public String getHost() {
        return host;
    }

    /**
     * Accessor methods for <code>port</code> field
     */
    public void setPort( int i ) {
        port = i;
    }
    public int getPort() {
        return port;
    }

    /**
     * Accessor methods for <code>name</code> field
     */
    public void setName( String s ) {
        name = s;
    }
    public String getName() {
        return name;
    }

    /**
     * Extracts configuration information from a TaggedKeyword instance, and
     * assigns the values to the associated data fields.
     *
     * @param tk TaggedKeyword instance to extract information from
     * @param iteration Iteration of this configuration record
     *
     * @throws AppException
     */
    public void load( TaggedKeyword tk, int iteration ) throws AppException {

        // Each iteration has its own section, so several parameter sets can be stored side by
        // side.
        tk.selectSection( sectionIteration( "SOCKET_PARAMETERS", iteration ));

        // NAME, HOST and PORT must be present; only BI_DI has a default.
        name = tk.getText( "NAME" );
        host = tk.getText( "HOST" );
        port = tk.getInteger( "PORT" );

        try {
            // BI_DI may be absent; fall back to the default in that case.
            biDi = tk.getBoolean( "BI_DI" );
        } catch( AppException ae ) {
            biDi = DEFAULT_BI_DI;
        }
    }

    /**
     * Saves/persists all class' data fields to a TaggedKeyword instance.  The
     * saved data can subsequently be loaded into a new SocketParameters class
     * instance.
     *
     * @param tk TaggedKeyword instance to store information to
     * @param iteration Iteration of this configuration record
     *
     * @throws AppException
     */
    public void store( TaggedKeyword tk, int iteration ) throws AppException {
        String sectionName = sectionIteration( "SOCKET_PARAMETERS", iteration );

        // The section is created and then selected so the following set calls write into it.
        tk.createSection( sectionName );
        tk.selectSection( sectionName );

        // VERSION is written here but load does not read it.
        tk.setInteger( "VERSION", 17 );
        tk.setText   ( "NAME",    name );
        tk.setText   ( "HOST",    host );
        tk.setInteger( "PORT",    port );
        tk.setBoolean( "BI_DI",   biDi );
    }

    /**
     * Resets all the class' data fields with the factory default values.
     */
    public void resetFactoryDefaults() {
        host = DEFAULT_HOST;
        name = DEFAULT_NAME;
        port = DEFAULT_PORT;
        biDi = DEFAULT_BI_DI;
    }

    public Object getDefaultSocketParameters() {

        SocketParameters p = new SocketParameters();
        // The constructor already sets the defaults; this call sets them again.
        p.resetFactoryDefaults();

        return p;
    }

    /**
     * Tests the equality of another <code>SocketParameters</code> instance
     * against this instance.
     *
     * @return <code>true</code> if the SocketParameter test is determined
     *         equal; otherwise <code>false</code>
     */
    public boolean equals( Object other ) {
        boolean test = true;

        if( !(other instanceof SocketParameters) )
            return false;
        if( !Objects.equals( ((SocketParameters)other).getName(), name ) )
            test = false;
        if( !Objects.equals( ((SocketParameters)other).getHost(), host ) )
            test = false;
        if( ((SocketParameters)other).getPort() != port )
            test = false;
        if( ((SocketParameters)other).isBiDi() != biDi )
            test = false;

        return test;
    }

    /**
     * Built from the fields that equals compares, so equal instances hash alike.
     */
    public int hashCode() {
        return Objects.hash( name, host, port, biDi );
    }

    /**
     * Strings are immutable, so sharing name and host with the copy is enough.
     */
    public Object clone() {
        SocketParameters p = new SocketParameters();

        p.setName(  name );
        p.setHost(  host );
        p.setPort(  port );
        p.setBiDi(  biDi );

        return p;
    }

}    // class SocketParameters
