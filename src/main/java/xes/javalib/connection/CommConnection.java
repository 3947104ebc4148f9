package xes.javalib.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;

/**
 * The base of the connections over a port of the Java Communications API.
 */
public abstract class CommConnection extends Connection
{
	/** The port identifiers found by <code>whatsAvailable()</code> */
	protected static Vector portIds = new Vector();

	protected String               appName    = null;
	protected int                  timeout    = 0;
	protected ConnectionParameters parameters = null;
	protected CommPortIdentifier   portId     = null;
	protected CommPort             port       = null;
	protected boolean              open       = false;

	public void setParameters( ConnectionParameters parameters )
	{
		this.parameters = parameters;
	}

	/**
	 * Closes the port, releasing it for other owners.
	 */
	public void close() throws ConnectionException
	{
		if( port != null )
			port.close();
		port = null;
		open = false;
	}

	public boolean isOpen()
	{
		return( open );
	}

	/**
	 * Returns the input stream of the open port, or null before it is open.
	 */
	public InputStream getInputStream() throws IOException
	{
		return( port == null ? null : port.getInputStream() );
	}

	/**
	 * Returns the output stream of the open port, or null before it is open.
	 */
	public OutputStream getOutputStream() throws IOException
	{
		return( port == null ? null : port.getOutputStream() );
	}
}
