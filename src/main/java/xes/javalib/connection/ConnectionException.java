package xes.javalib.connection;

import xes.javalib.error.AppException;

/**
 * Signals that a connection could not be opened, used or closed.
 */
public class ConnectionException extends AppException
{
	public ConnectionException(String message)
	{
		super(message, AppException.ERROR);
	}
}
