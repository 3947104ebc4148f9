package xes.javalib.error;

import java.sql.Date;
import java.sql.Time;
import java.text.MessageFormat;
import java.util.Vector;

import xes.javalib.i18n.UtilI18N;

/**
 * An Exception signals that a significant problem has occurred, optionally
 * immediately halting the current operation.  The exception can be
 * potentially rethrown so that it may be handled at higher levels.  The
 * exception class contains a list of messages which can be appended to as
 * the exception moves up a call chain.  This list of messages can then be
 * displayed to the user at some time during the processing.
 */
public class AppException extends Exception {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    /**
     * Exception codes
     */
    public    static final int UNKNOWN              = 0;    // Unknown severity
    public    static final int INFORMATIONAL        = 1;    // Informational
    public    static final int QUERY                = 2;    // Query
    public    static final int WARNING              = 3;    // Warning
    public    static final int ERROR                = 4;    // (Recoverable) Error
    public    static final int UNRECOVERABLE        = 5;    // (Tragic) Unrecoverable Error

    /**
     * Indexed by severity code, so the order must match the constants UNKNOWN (0) through
     * UNRECOVERABLE (5); UNKNOWN maps to an empty string.
     */
    private static final String[] severityText = {"",UtilI18N.getText( "Information" ),UtilI18N.getText( "Question"),UtilI18N.getText( "Warning"),UtilI18N.getText( "Error"),UtilI18N.getText( "UnrecoverableError")};
    public  static final String FATALERRMSG    =  UtilI18N.getText("Msg.ApplicationError" );

    public static void handleAppException( AppException from, AppException to )
                       throws AppException
    {
        // Package up the exception within the calling method,
        // and take appropriate automatic action based on the
        // severity.
        to.appendMsg( from.getMsgVector() );
        // All messages are copied into to; it is thrown only for ERROR or UNRECOVERABLE (above
        // WARNING), and lower severities return with to holding the messages.
        if( from.getSeverity() > WARNING )
            throw to;
    }

    /**
     * Instance Fields and Methods
     */
    private int severity        = UNKNOWN;
    private Exception origException = null;
    /**
     * Starts with room for 10 messages and grows by 5 at a time.
     */
    private Vector msgVector       = new Vector( 10, 5 );

    /**
     * Constructs a new instance of AppException with a null message.
     */
    public AppException() {
    }

    /**
     * Constructs a new instance of AppException with the specified message.
     * @param   s the detailed message.
     */
    public AppException( String s ) {
        this();
        appendMsg( s );
    }

    /**
     * Constructs a new instance with a null message, and an assigned severity.
     * @param severity exception severity
     */
    public AppException( int severity ) {
        this();
        this.severity = severity;
    }


    /**
     * Constructs a new instance of AppException with the specified message and severity.
     * @param severity exception severity
     */
    public AppException( String s, int severity ) {
        this();
        appendMsg( s );
        this.severity = severity;
    }


    public void appendMsg( String s ) {
        msgVector.addElement( s );
    }


    public void appendMsg( Vector vs ) {
        // Every element must be a String or the cast throws ClassCastException.
        for( int i=0; i < vs.size(); i++ )
            appendMsg((String)vs.elementAt(i));
    }


    public int getMsgCount() {
        return msgVector.size();
    }


    /**
     * Returns a message from the exception instance.
     */
    public String getMessage() {
        String msg = super.getMessage();
        // The String constructors go into msgVector rather than super, so the message comes from
        // the first appended message, or a generic text when there is none.
        if( msg == null || msg.length() == 0 ) {
            if( getMsgCount() > 0 )
                msg = getMsg(0);
            else
                msg = UtilI18N.getText("Msg.ApplicationError");
        }

        return msg;
    }


    /**
     * Returns a message from the exception instance based on a message index.
     * @param index an index value indicating which message to return.  Zero (0) indicates the oldest (i.e. first) message.
     */
    public String getMsg( int index ) {
        return (String)msgVector.elementAt( index );
    }


    public Vector getMsgVector() {
        return msgVector;
    }


    /**
     * Sets an application exception's severity level.  The severity passed in must be one of the following:
     *
     * <ul>
     * <li>UNKNOWN (0) - Unknown severity
     * <li>INFORMATIONAL (1) - Informational
     * <li>QUERY (2) - Query
     * <li>WARNING (3) - Warning
     * <li>ERROR (4) - Recoverable Error
     * <li>UNRECOVERABLE (5) - Unrecoverable Error
     * </ul>
     */
    public void setSeverity( int severity ) {
        // Not range-checked; a value outside 0 to 5 makes getSeverityText throw
        // ArrayIndexOutOfBoundsException.
        this.severity = severity;
    }


    /**
     * Returns an application exception's severity level.
     */
    public int getSeverity() {
        return severity;
    }


    /**
     * Returns a literal, user-viewable description of an application exception level.
     */
    public String getSeverityText() {
        return severityText[severity];
    }


    /**
     * Used to record a stack trace of an exception and associated messages.
     */
    public void logStackTrace( String srcVersion ) {

        long gmt = System.currentTimeMillis();
        Object[] args  = new Object[2];
        args[0] = new Date( gmt );
        args[1] = new Time( gmt );

        System.err.println(
            "\n----- AppException.java: " + SOURCE_CODE_VERSION + " -----\n"
            );
            System.err.println(
                MessageFormat.format(
                    "At {1, time} on {0, date}", args )  + "\n"
        );

        for( int i = 0; i < getMsgCount(); i++ )
            System.err.println( getMsg( i ) );

        if( severity != UNKNOWN ) {
            System.err.print( "Severity: " );
            switch( severity ) {
                case INFORMATIONAL : System.err.print( "INFORMATIONAL"  ); break;
                case QUERY         : System.err.print( "QUERY"          ); break;
                case WARNING       : System.err.print( "WARNING"        ); break;
                case ERROR         : System.err.print( "ERROR"          ); break;
                case UNRECOVERABLE : System.err.print( "UNRECOVERABLE"  ); break;
            }
            System.err.println( "\n" );
        }
        printStackTrace();
        System.err.println(
            "See " + srcVersion + " of first file in trace-back.\n"
        );
        System.err.println(
            "--------------------------------------------------"
        );
    }


}    // class AppException
