package xes.javalib.connection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.StatusBarEvent;

/**
 * Socket-based connection. This class is based on the <code>java.net</code> package.
 * @see     xes.javalib.connection.CommManager
 * @see     java.net
 * 
 */

public class SocketConnection extends Connection 
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

	private boolean              open          = false;
	private int                  timeout       = 0;
	private Socket				 socket        = null;
	private SocketParameters     parameters    = null;
	private OutputStream         os            = null;
	private InputStream          is            = null;
	private BufferedOutputStream bos           = null;
	private BufferedInputStream  bis           = null;
	private PrintWriter          printWriter   = null;

    /**
    * Creates a new SocketConnection object without parameters.
    * <br>
    * The parameters must be supplied with <CODE>setParameters()</CODE> before
    * the connection is opened.
    * 
    */
    public SocketConnection()
    {
        super();
        parameters = null;
    }

    /**
    * Creates a new SocketConnection object as specified by the parameters.
    * 
    * @param		parameters	specifies all the networking characteristics. 
	* 							See {@link xes.javalib.connection.SocketParameters} for details.
    * @see		xes.javalib.connection.SocketParameters	
    */
    public SocketConnection(SocketParameters parameters)
    {
    	super();
        this.parameters = parameters;
    }

 	
	/**
	 * Creates a new SocketConnection object as specified by the parameters.
	 * 
	 * @param	parameters	specifies all the networking characteristics. 
	 * 						See {@link xes.javalib.connection.SocketParameters} for details.
	 * @param	timeout		socket timeout in miliseconds.  Once set, subsequent reads on the input stream obtained
	 * 						from this socket connection will fail if no data arrives within the timeout period.
	 * @see		xes.javalib.connection.SocketParameters
	 */	
	public SocketConnection( SocketParameters parameters, int timeout )
	{
        this.parameters = parameters;
		this.timeout    = timeout;
	}

	/**
	 * Returns a BufferedInputStream constructed on this connection.
	 *
	 * @return	BufferedInputStream
	 * @exception IOException
	 * @see		BufferedInputStream
	 */
	public BufferedInputStream getBufferedInputStream() throws IOException
	{
		// Created once per connection and cached; close clears it so a reopened socket gets a new
		// stream.
		if( bis == null )
			bis = new BufferedInputStream( this.getInputStream() );
			
		return( bis );
	}

	/**
	 * Returns a BufferedOutputStream constructed on this connection.
	 *
	 * @return	BufferedOutputStream
	 * @exception IOException
	 * @see		BufferedOutputStream
	 */
	public BufferedOutputStream getBufferedOutputStream() throws IOException
	{
		if( bos == null )
			bos = new BufferedOutputStream( this.getOutputStream() );
			
		return( bos );
	}
	
	/**
	 * Returns a PrintWriter constructed on a BufferedOutputStream on the 
	 * OutputStream on this connection.  The PrintWriter flushes automatically
	 * on each printed line.
	 *
	 * @return	PrintWriter
	 * @exception IOException
	 * @see		BufferedOutputStream
	 */
	public PrintWriter getPrintWriter() throws IOException
	{
		if( printWriter == null )
			printWriter = new PrintWriter( this.getBufferedOutputStream(), true ); // true sets auto flush to on
			
		return( printWriter );
	}

	/**
	 * Returns the parameters instance used in construction.
	 * @return	SocketParameters
	 * @see		xes.javalib.connection.SocketParameters
	 */	
	public SocketParameters getParameters()
	{
		return( parameters );
	}
	/**
     * Sets the connection socket parameters using the passed 
     * SocketParameters object.
     * 
	 * @param	parameters	specifies all the networking SocketParameters 
	 * 						See {@link xes.javalib.connection.SocketParameters} for details.
	 * @see		xes.javalib.connection.SocketParameters
	 */
    public void setParameters(SocketParameters parameters)
    {
        this.parameters = parameters;
    }

	/**
	 * Returns <b>true</b> if this connection is open; otherwise <b>false</b> is returned.
	 * A connection is open once open() has succeeded and until close() is called.
	 * @return	boolean
	 * @see		xes.javalib.connection.ConnectionDlg
	 * @see		xes.javalib.connection.CommManager
	 */
	public boolean isOpen()
	{
		return( open );
	}

	/**
	* Update the class' Port property
	*
	* @param		port		String containing the port number for the connection
	*/
	public void setPort( String port )
	{
		// A non-numeric string throws NumberFormatException; parameters must already be set.
		parameters.setPort( Integer.parseInt(port) );
	}

    /**
	 * Attempt to open the socket for this connection.  Throws a ConnectionException.
	 * <p>
	 * The socket open can be cancelled only when the calling thread is a CancellableThread.
	 * @see	xes.javalib.connection.ConnectionDlg
	 * @see	xes.javalib.thread.CancellableThread
	 */

	public void open() throws ConnectionException
	{
        int     ntries      = 0;
        boolean isConnected = false;
		
		//
		// Log the connection parameters
		//
		String[] logMsg = new String[]
			{
			"Attempting to open network port with the following parameters:",
			"  Name = " + parameters.getName(),
			"  IP Address = " + parameters.getHost(),
			"  Port = " + parameters.getPort(),
			""
			};

		UtilLog.log( logMsg );

		while( ! isConnected )								  // we'll keep trying until we get connected or 
		{													  // something more serious happens
			if (Thread.currentThread() instanceof CancellableThread &&
				((CancellableThread)Thread.currentThread()).isCancelled())
			{
				UtilLog.log("Socket Connection open cancelled");
				throw new ConnectionException(UtilI18N.getText("Msg.ConnectionInterrupted"));
			}
			
			try
			{
				UtilLog.log("  Connection attempt = " + ntries);
				if (ntries > 0 && statusListener != null)
					statusListener.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ConnectionAttemptN", new Integer[]{new Integer(ntries), new Integer(getRetryLimit())}) ));
					
				socket = new Socket( parameters.getHost(), parameters.getPort() );
				isConnected = true; // socket was opened
			}
			
			catch( UnknownHostException uhExp )
			{
			    throw new ConnectionException( uhExp.getMessage() );
			}
			catch( IOException ioExp )
			{
				if (Thread.currentThread() instanceof CancellableThread &&
					((CancellableThread)Thread.currentThread()).isCancelled())
				{
					UtilLog.log("Socket Connection open cancelled");
					throw new ConnectionException(UtilI18N.getText("Msg.ConnectionInterrupted"));
				}
				if (ntries < Connection.getRetryLimit())	// retry until the limit is reached
				{
					ntries++;
					sleep();
					continue;
				}
				throw new ConnectionException( ioExp.getMessage() );				
			}
		}
		         
		// A timeout of 0 or less leaves reads blocking with no time limit.
		if( socket != null && timeout > 0 )
		{
			try
			{
				socket.setSoTimeout( timeout );
			}
			
			catch( SocketException sExp )
			{
				throw new ConnectionException( sExp.getMessage() );
			}
		}
		
		open = true;
	}


    /**
	 * Close the socket for this connection.  Throws a ConnectionException.
	 */
	public void close() throws ConnectionException
	{
		// Closing a connection that was never opened is a no-op and leaves open unchanged.
		if( socket == null )
			return;

		try
		{
			socket.close();
		}
		
		catch( IOException ioExp )
		{
		    throw new ConnectionException( ioExp.getMessage() );
		}
		
		is   = null;
		os   = null;
		bis  = null;
		bos  = null;
		printWriter = null;
		open = false;
	}

	/**
	 * Returns an InputStream on this connection.  If the stream cannot be
	 * obtained the socket is closed and the IOException is rethrown.
	 *
	 * @return	InputStream
	 * @exception IOException
	 * @see		InputStream
	 */
	public InputStream getInputStream() throws IOException
	{
	   // Returns null when no socket exists yet, that is, before open succeeds.
	   if( is == null && socket != null )
	   try
	   {
			is = socket.getInputStream();
	    } 
	    
	    catch( IOException ioExp )
	    {
	    	// A failed stream request closes the whole socket, so the connection must be reopened
	    	// before further use.
	    	socket.close();
	    	throw ioExp;
	    }
		return( is );
	}

	/**
	 * Returns an OutputStream on this connection.  If the stream cannot be
	 * obtained the socket is closed and the IOException is rethrown.
	 *
	 * @return	OutputStream
	 * @exception IOException
	 * @see		OutputStream
	*/
	public OutputStream getOutputStream() throws IOException
	{
	    if( os == null && socket != null )
	    try
	    {
			os = socket.getOutputStream();
	    } 
	    
	    catch( IOException ioExp )
	    {
	    	socket.close();
	    	throw ioExp;
	    }
		return( os );
	}
	
	/**
	 * Returns the connection type code.
	 * @return int
	 */
	public int getType()
	{
		// Type code 0 identifies a socket connection; SerialConnection uses 1.
		return( 0 );
	}

	/**
	 * Returns the localized connection name for a socket connection.
	 * @return	String
	 */
	public String getName()
	{
		return( UtilI18N.getText("Socket") );
	}
	
	/**
	 * Returns the socket associated with this connection.
	 * @return	Socket
	 * @see		java.net.Socket
	 */
	public Socket getSocket()
	{
		return( socket );
	}

	/**
	 * Returns the socket timeout in milliseconds.
	 * @see		#getInputStream
	 */
	public int getTimeout()
	{
		return( timeout );
	}

   	/**
   	 * Sets the socket timeout in milliseconds.  The timeout is applied to the
   	 * socket when the connection is opened; reads on the input stream then fail
   	 * with a SocketTimeoutException if no data arrives within the period.
   	 * @see		#getInputStream
   	 */
	public void setTimeout( int timeout )
	{
		this.timeout = timeout;
	}



}
