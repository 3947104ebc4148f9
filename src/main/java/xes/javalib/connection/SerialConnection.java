package xes.javalib.connection;

import java.util.Enumeration;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.StatusBarEvent;

/**
 * Serial port connection built on the Java Communications ("Comm") API.
 * @see     xes.javalib.connection.CommManager
 * @see     xes.javalib.connection.SerialParameters
 * 
 */

public class SerialConnection extends CommConnection 
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

	/**
	 * Constructs a SerialConnection with no specified <CODE>appName</CODE> or <CODE>timeout</CODE>
	 */
	public SerialConnection()
	{
		super();
		this.appName  = UtilI18N.getText("UNKNOWN");
		this.timeout  = 30000;
	}
	
	/**
	 * Constructs a SerialConnection with a specified <CODE>appName</CODE> and <CODE>timeout</CODE>
	 * @param	appName
	 * @param	timeout		connection timeout in milliseconds
	 */
	public SerialConnection(String appName, int timeout)
	{
		super();
		this.appName  = appName;
		this.timeout  = timeout;
	}
	
	/**
	 * Constructs a SerialConnection with a specified <CODE>parameters</CODE>
	 * @param	parameters
	 * @see		xes.javalib.connection.SerialParameters
	 */
	public SerialConnection(SerialParameters parameters)
	{
		super();
		this.appName    = UtilI18N.getText("UNKNOWN");
		this.timeout    = 30000;
		this.parameters = parameters;
	}
	
	
    /**
	 * Attempt to open the comm port for this connection.  Throw an exception
	 * if the connection could not be opened for any reason.
	 */

	public void open() throws ConnectionException
	{
        int     ntries      = 0;
        boolean isConnected = false;		
		
		//
		// Initial check over the parameters
		//
		if( parameters == null )
			throw new ConnectionException( UtilI18N.getText( "Msg.BadSerialParms" ) );
		
		//
		// Log the connection parameters
		//
		String[] logMsg = new String[]
			{
			"Attempting to open serial port with the following parameters:",
			"  Port name = " + ((SerialParameters)parameters).getPortName(),
			"  Baud Rate = " + ((SerialParameters)parameters).getBaudRate(),
			"  Data bits = " + ((SerialParameters)parameters).getDatabits(),
			"  Stop bits = " + ((SerialParameters)parameters).getStopbits(),
			"  Parity = "    + ((SerialParameters)parameters).getParity(),
			"  Flow in = "   + ((SerialParameters)parameters).getFlowControlIn(),
			"  Flow out = "  + ((SerialParameters)parameters).getFlowControlOut(),
			""
			};

		UtilLog.log( logMsg );

		//
		// Find the requested port id
		//
		try
		{
			portId = CommPortIdentifier.getPortIdentifier( ((SerialParameters)parameters).getPortName() );
		}
		
		catch(NoSuchPortException e)
		{
			throw new ConnectionException(UtilI18N.getText("Msg.BadPortID", new String[]{((SerialParameters)parameters).getPortName()}));
		}

		//
		// Open the port...
		//
		if(portId != null)
		{
			UtilLog.log("  Port ID obtained");
			
			while (! isConnected)								// we'll keep trying until we get connected or 
			{													// something more serious happens
				try 
				{
					// Cancellation is honoured only when the calling thread is a
					// CancellableThread; other threads cannot interrupt the retry loop.
					if (Thread.currentThread() instanceof CancellableThread &&
						((CancellableThread)Thread.currentThread()).isCancelled())
					{
						UtilLog.log("Serial Connection open cancelled");
						throw new ConnectionException(UtilI18N.getText("Msg.ConnectionInterrupted"));
					}
					
					UtilLog.log("  Connection attempt = " + ntries);
					// The first attempt is not reported; the status shows retry n of the limit
					// only from the second attempt on.
					if (ntries > 0 && statusListener != null)
						statusListener.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ConnectionAttemptN", new Integer[]{new Integer(ntries), new Integer(getRetryLimit())})));
					
					port = (SerialPort)portId.open(appName, timeout);
					
					// Try and set the receive timeout (where supported)
					try			{ port.enableReceiveTimeout( timeout );				}
					catch (UnsupportedCommOperationException e)
								{ 
									UtilLog.log("Serial Port operation not supported, ignoring and continuing on");
									e.printStackTrace();
								}
					isConnected = true; // port was opened
				}
									
				catch (PortInUseException piuExp) 
				{
					// Checked again after a failure so a cancel during the attempt stops before
					// sleeping.
					if (Thread.currentThread() instanceof CancellableThread &&
						((CancellableThread)Thread.currentThread()).isCancelled())
					{
						UtilLog.log("Serial Connection open cancelled");
						throw new ConnectionException(UtilI18N.getText("Msg.ConnectionInterrupted"));
					}
					if (ntries < Connection.getRetryLimit())	// retry until the limit is reached
					{
						ntries++;
						sleep();
						continue;
					}
					throw new ConnectionException(piuExp.getMessage());				
				}
			} // end while
		}
		
		UtilLog.log("  Port opened");
		
		//
		// Got the port...  Set all the parameters
		//
		setConnectionParameters();
		UtilLog.log("  Serial Parameters set");
		open = true;		
	}
	
	
	/**
	 * Applies the serial parameters to the open port.  If the port rejects
	 * them, the parameters are set back to the port's previous settings.
	 */
	public void setConnectionParameters()
	{
		int		oldBaudRate    = ((SerialPort)port).getBaudRate();
		int		oldDatabits    = ((SerialPort)port).getDataBits();
		int		oldStopbits    = ((SerialPort)port).getStopBits();
		int		oldParity      = ((SerialPort)port).getParity();  
		int		oldFlowControl = ((SerialPort)port).getFlowControlMode();
		
		try
		{
			((SerialPort)port).setSerialPortParams( ((SerialParameters)parameters).getBaudRate(),
			                                        ((SerialParameters)parameters).getDatabits(),
			                                        ((SerialParameters)parameters).getStopbits(),
			                                        ((SerialParameters)parameters).getParity()  );
		} 
		
		catch (UnsupportedCommOperationException e) 
		{
			String[] logMsg = new String[]
								{
								"Failed to set serial port parameters",
								"Restoring original settings",
								e.getMessage()
								};
			
			UtilLog.log( logMsg );
			             
			((SerialParameters)parameters).setBaudRate( oldBaudRate );
			((SerialParameters)parameters).setDatabits( oldDatabits );
			((SerialParameters)parameters).setStopbits( oldStopbits ); 
			((SerialParameters)parameters).setParity( oldParity );
		}
		
		try 
		{
			((SerialPort)port).setFlowControlMode( ((SerialParameters)parameters).getFlowControlIn() |
			                                       ((SerialParameters)parameters).getFlowControlOut() );
		}
		
		catch (UnsupportedCommOperationException e) 
		{
			String[] logMsg = new String[]
								{
								"Failed to set serial port flow control",
								"Restoring original settings",
								e.getMessage()
								};
			
			UtilLog.log( logMsg );
			             
			((SerialParameters)parameters).setFlowControlIn( oldFlowControl );			
			((SerialParameters)parameters).setFlowControlOut( oldFlowControl );				
		}
	}
	
	/**
     * Returns a String list of the available COM ports on the CPU.
 	 *
  	 * @return			a String array of Serial port names or null
	 */

	public static String[] whatsAvailable()
	{
		Enumeration				availPorts = null;
		CommPortIdentifier		portId = null;
		Vector                  whatsAvail  = new Vector();

		availPorts = CommPortIdentifier.getPortIdentifiers();

		if (availPorts == null)
			return(null);		// no available serial ports
		
		while(availPorts.hasMoreElements())
		{
			portId = (CommPortIdentifier)availPorts.nextElement();
			
			if (portId != null)
				if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL)
				{
					portIds.addElement(portId);             // this vector is part of the CommConnection class
					whatsAvail.addElement(portId.getName());
				}
		}
		
		// whatsAvail is never null here, so an empty array, not null, is returned when no serial
		// port exists.
		if (whatsAvail != null)
		{
			String[] portNames = new String[whatsAvail.size()];
			whatsAvail.copyInto(portNames);
			return(portNames);
        }
        else
        {
            return(null);
        }
	}
	
	
	/**
	 * Returns the connection type code.
	 * @see	xes.javalib.connection.CommManager
	 */
	public int getType()
	{
		return( 1 );
	}
}
