package xes.javalib.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.StatusBarListener;

/**
 * The base of all connections, with the retry settings that they share.
 * An open retries up to the retry limit, waiting the retry interval between
 * attempts, and reports each retry to its status listener.
 */
public abstract class Connection
{
	private static final int MIN_RETRY_LIMIT    = 0;
	private static final int MAX_RETRY_LIMIT    = 10;
	private static final int MIN_RETRY_INTERVAL = 1;
	private static final int MAX_RETRY_INTERVAL = 60;

	private static int retryLimit    = 3;
	private static int retryInterval = 5;		// seconds

	protected StatusBarListener statusListener = null;

	public static int getRetryLimit()
	{
		return( retryLimit );
	}

	/**
	 * @throws AppException if the limit lies outside 0 to 10
	 */
	public static void setRetryLimit( int limit ) throws AppException
	{
		checkRange( limit, MIN_RETRY_LIMIT, MAX_RETRY_LIMIT );
		retryLimit = limit;
	}

	/**
	 * Returns the wait between attempts in seconds.
	 */
	public static int getRetryInterval()
	{
		return( retryInterval );
	}

	/**
	 * @throws AppException if the interval lies outside 1 to 60 seconds
	 */
	public static void setRetryInterval( int interval ) throws AppException
	{
		checkRange( interval, MIN_RETRY_INTERVAL, MAX_RETRY_INTERVAL );
		retryInterval = interval;
	}

	private static void checkRange( int value, int min, int max ) throws AppException
	{
		if( value < min || value > max )
			throw new AppException( UtilI18N.getText( "Msg.Range", new String[]{ String.valueOf(min), String.valueOf(max) } ),
			                        AppException.ERROR );
	}

	/**
	 * Sets the listener that the open attempts are reported to.
	 */
	public void addStatusBarListener( StatusBarListener listener )
	{
		statusListener = listener;
	}

	public void removeStatusBarListener( StatusBarListener listener )
	{
		if( statusListener == listener )
			statusListener = null;
	}

	/**
	 * Waits the retry interval.
	 */
	protected void sleep()
	{
		try
		{
			Thread.sleep( retryInterval * 1000L );
		}
		catch( InterruptedException ignore ) {}
	}

	public abstract void open() throws ConnectionException;

	public abstract void close() throws ConnectionException;

	public abstract boolean isOpen();

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	/**
	 * Returns the connection type code: 0 socket, 1 serial, 2 parallel.
	 */
	public abstract int getType();
}
