/*
 * Redirects standard error into a size-limited log file while still echoing it to the console, and
 * offers static helpers that print to standard error only when the app.spew system property is set
 * to any value. The constructor backs up any existing log file to the backup name, opens a fresh
 * log file and installs the instance as System.err. Each write then goes to the saved console
 * stream and, while logging is on, to the file. Once a write would push the file past the limit,
 * the file is rotated to the backup and a new one is started, so at most two files exist. Any file
 * failure turns file logging off for this instance.
 */
package xes.javalib.error;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import xes.javalib.persistence.AppDefs;

/**
 * UtilLog provides a log manager which optionally spews all aspects of
 * logging events to standard-error.
 */
public final class UtilLog extends PrintStream implements AppDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

    /**
     * Rollover limit of 10240 bytes, compared against the bytes written to the current file.
     */
    private static final int    _10K   = 1024 * 10;    // RollOver size for the
                                                      //     rename and create
                                                      //     error log

    private static String bakFname;

    /**
     * Read once at class load, so setting app.spew later does not affect the static log methods;
     * the instance methods read the property afresh.
     */
    private static final String spew = System.getProperty( "app.spew" );


    public static void log( String msg ) {
        if( msg == null ) return;

        if( spew != null )
            System.err.println( msg );
    }

    public static void log( String[] msg ) {
        if( msg == null ) return;

        if( spew != null )
            for( int i = 0; i < msg.length; i++ )
                System.err.println( msg[i] );
    }

    public static void log( Vector msg ) {
        if( msg == null ) return;

        if( spew != null )
            for( int i = 0; i < msg.size(); i++ )
                System.err.println( (String)msg.elementAt(i) );
    }


    /**
     * Inner Fields and Methods
     */
    private boolean               doLogging = false;
    /**
     * Bytes written to the current log file since it was opened; reset on each rotation.
     */
    private long                  logSize   = 0;
    private File                  logFile   = null;
    private BufferedOutputStream  logStream = null;
    /**
     * The console stream captured before this instance replaces System.err; every write is echoed
     * here, so console output keeps working whether or not file logging does.
     */
    private PrintStream           oldErr    = System.err;


    /**
     * Construct an UtilLog instance and begin redirecting stderr to
     * the log file. If the param logFname is null, the write methods of
     * the UtilLog instance will direct stderr to the console.
     */
    public UtilLog( String logFname, String bakFname ) {
        super( System.err );

        // With either name missing, the instance never becomes System.err and never opens a file;
        // its writes only pass through to the console.
        if( logFname == null || bakFname == null )
            return;

        // bakFname is static, so all instances share the backup name set by the latest constructor
        // that was given both names.
        this.bakFname = bakFname;

        oldErr = System.err;
        logFile = new File( logFname );
        if (!rename()) {
            doLogging = false;
            return;
        }
        logSize = 0;

        if( !createLogStream() ) {
            doLogging = false;
            return;
        }

        // Installed only after the file stream is open, so write never meets a null logStream
        // while doLogging is true.
        System.setErr( this );
        doLogging = true;
    }

    public final void write( byte[] buf, int off, int len ) {
        oldErr.write( buf, off, len );

        if( !doLogging )
             return;

        try {
            // Rotates before writing when this chunk would cross the limit: with logSize 10000 and
            // len 300, the sum 10300 exceeds 10240, so the file is rotated and the 300 bytes start
            // the new file with logSize 300. A single chunk larger than the limit is still written
            // whole.
            if( logSize + len > _10K ) {
                if( !renameAndStream() ) {
                    doLogging = false;
                    return;
                }
                logSize = 0;
            }

            logStream.write( buf, off, len );
            // Flushed on every write so that the file holds everything written before a crash.
            logStream.flush();
            logSize += len;

        } catch( IOException e ) {
            // Reports to System.out, because printing to System.err would re-enter this stream.
            if( System.getProperty( "app.spew" ) != null )
                System.out.println( "Unable to write to log file." );

            doLogging = false;
        }
    }


    public final void write( int i ) {
        oldErr.write( i );

        if( !doLogging )
             return;

        try {
            // Same rotation check as above, for a single byte.
            if( logSize + 1 > _10K ) {
                if( !renameAndStream() ) {
                    doLogging = false;
                    return;
                }
                logSize = 0;
            }

            logStream.write( i );
            logStream.flush();
            logSize += 1;

        } catch( IOException e ) {
            if( System.getProperty( "app.spew" ) != null )
                System.out.println( "Unable to write to log file." );

            doLogging = false;
        }
     }


    /**
     * Attempt to rename the log file to set up for close and open.
     * Return true if the create log stream should be attempted.
     * @return boolean
     */
    private final boolean rename() {
        String logFname = logFile.getAbsolutePath();

        // With no existing log there is nothing to back up, so the caller may create the file
        // directly.
        if( !logFile.exists() )
            return true;

        File bakFile = new File( bakFname );

        // Any old backup is deleted first, so only the previous log is kept and the rename target
        // is free.
        if( bakFile.exists() && !bakFile.delete() ) {
            if( System.getProperty( "app.spew" ) != null )
                System.out.println(
                    "Unable to delete log file " +
                    bakFile.getAbsolutePath()
                );
            return false;
        }

        if( !logFile.renameTo( bakFile ) ) {
            if( System.getProperty( "app.spew" ) != null )
                System.out.println(
                    "Unable to rename log file " +
                    logFile.getAbsolutePath()    +
                    " to "                       +
                    bakFile.getAbsolutePath()
                );
            return false;
        }

        // logFile keeps the original path, which is now vacant, so createLogStream opens a new
        // file there rather than writing to the backup.
        logFile = new File( logFname );
        logSize = 0;

        if( System.getProperty( "app.spew" ) != null ) {
            System.out.println( "log file backed up to: " + bakFname );
            System.out.println( "log file name: " + logFname );
        }

        return true;
    }


    private final boolean renameAndStream() {

        // The stream is closed before renaming, so buffered bytes reach the file and the file is
        // not held open while it is moved.
        if( logStream != null )
            try {

                logStream.close();
                logStream = null;

            } catch( IOException e ) {
                return false;
            }


        if( !rename() ) {
            doLogging = false;
            return false;
        }
        logSize = 0;

        // A failed creation ends logging, as a failed rename does.
        return createLogStream();
    }


    private boolean createLogStream() {
        try {

            // FileOutputStream without append mode starts the file empty.
            logStream = new BufferedOutputStream(
                            new FileOutputStream( logFile )
                        );

        } catch( IOException e ) {

            if( System.getProperty( "app.spew" ) != null ) {
                System.out.println( "Unable to redirect stderr to log file." );
                System.out.println(
                    "Is "                      +
                    logFile.getAbsolutePath()  +
                    " available for writing?"
                );
            }
            return false;
        }

        return true;
    }


    /**
     * Closes the file when the instance is collected; System.err is not restored here.
     */
    protected void finalize() {
        if( logStream != null )
            try {
                logStream.close();
            } catch( IOException e ) {
            }
    }


}    // class UtilLog
