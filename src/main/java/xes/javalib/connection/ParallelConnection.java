package xes.javalib.connection;

import java.util.Enumeration;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.ParallelPort;
import javax.comm.PortInUseException;
import javax.comm.UnsupportedCommOperationException;

import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.StatusBarEvent;

/**
 * This class implements a parallel connection.
 */
public class ParallelConnection extends CommConnection
{
	private final static String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

	/**
	 * ParallelConnection default constructor.
	 */
	public ParallelConnection()
	{ }

	/**
	 * ParallelConnection constructor.
	 */
	public ParallelConnection(String appName, int timeout)
	{
		this.appName = appName;
		this.timeout = timeout;
	}

	/**
	 * ParallelConnection constructor.
	 */
	public ParallelConnection(ParallelParameters parameters)
	{
		appName = UtilI18N.getText("UNKNOWN");
		// Defaults for this constructor: an "UNKNOWN" application name and a 30000 ms open
		// timeout.
		timeout = 30000;
		this.parameters = parameters;
	}

	/**
	 * open sets the connection parameters based upon parallel port parameters.
	 * @throws ConnectionException if port not available
	 */
	public void open() throws ConnectionException
	{
		int ntries = 0;
		boolean isConnected = false;

		if (parameters == null)
		{
			throw new ConnectionException(UtilI18N.getText("Msg.BadParallelParms"));
		}

		// log starting parallel port parameters
		String[] logMsg =
		{
			"Attempting to open parallel port with the following parameters:",
			"  Port name = " + ((ParallelParameters)parameters).getPortName(),
			"  Mode = " + ((ParallelParameters)parameters).getMode(),
			""
		};
		UtilLog.log(logMsg);

		//try to get the port id
		try
		{
			portId = CommPortIdentifier.getPortIdentifier(((ParallelParameters)parameters).getPortName());
		}
		catch (NoSuchPortException e)
		{
			throw new ConnectionException(UtilI18N.getText("Msg.BadPortID", new String[]{((ParallelParameters)parameters).getPortName()}));
		}

		// If no identifier is found, the open loop is skipped; setConnectionParameters then uses
		// port as it is.
		if (portId != null)
		{
			while (!isConnected)
			{
				//check if the operation was cancelled
				if ((Thread.currentThread() instanceof CancellableThread) && ((CancellableThread)(Thread.currentThread())).isCancelled())
				{
					UtilLog.log("Parallel Connection open cancelled");
					throw new ConnectionException(UtilI18N.getText("Msg.ConnectionInterrupted"));
				}

				//try to open a port if the port id was valid
				try
				{
					UtilLog.log("  Connection attempt = " + ntries);

					// Status is reported only on retries, as attempt n of getRetryLimit.
					if ((ntries > 0) && (statusListener != null))
					{
						statusListener.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ConnectionAttemptN", new Integer[]{new Integer(ntries), new Integer(getRetryLimit())})));
					}

					port = (ParallelPort)portId.open(appName, timeout);

					isConnected = true;
				}
				catch(PortInUseException e)
				{
					//check if the operation was cancelled
					if ((Thread.currentThread() instanceof CancellableThread) && ((CancellableThread)(Thread.currentThread())).isCancelled())
					{
						UtilLog.log("Parallel Connection open cancelled");
						throw new ConnectionException(UtilI18N.getText("Msg.ConnectionInterrupted"));
					}

					// Up to getRetryLimit retries with a sleep between them, which is
					// getRetryLimit + 1 attempts in total; after that the PortInUseException
					// message is passed on.
					if (ntries < getRetryLimit())
					{
						//the port is in use so sleep then increment
						ntries++;
						sleep();
					}
					else
					{
						//notify that the port is unavailable and get out
						throw new ConnectionException(e.getMessage());
					}
				}
			}
		}

		// Applied only after a successful open, because it reads and sets the mode of the open
		// port.
		setConnectionParameters();
		open = true;
	}

	/**
	 * setConnectionParameters method.
	 */
	public void setConnectionParameters()
	{
		//set the port operating mode
		int oldMode = ((ParallelPort)port).getMode();

		// If the port rejects the requested mode, the parameters are changed back to the mode the
		// port already had, so they describe its actual state.
		try
		{
			((ParallelPort)port).setMode(((ParallelParameters)parameters).getMode());
		}
		catch(UnsupportedCommOperationException e)
		{
			((ParallelParameters)parameters).setMode(oldMode);
		}
	}

	/**
	 *  whatsAvailable
	 *  returns a list of the available parallel channels (port names for us)
	 *  @returns a list of the available parallel channels (port names for us)
	 */
	public static String[] whatsAvailable()
	{
		Enumeration availPorts = null;
		CommPortIdentifier portId = null;
		Vector whatsAvail = new Vector();
		String[] portNames;

		availPorts = CommPortIdentifier.getPortIdentifiers();
		// Returns null when there is no enumeration, but an empty array when no parallel ports are
		// found.
		if (availPorts == null)
		{
			return null;
		}

		//Okay, we have an enumeration, find only ParallelPorts
		while(availPorts.hasMoreElements())
		{
			portId = (CommPortIdentifier)availPorts.nextElement();
			if (portId != null && portId.getPortType() == CommPortIdentifier.PORT_PARALLEL)
			{
				// Found identifiers are also appended to the shared portIds list each time this
				// runs.
				portIds.addElement(portId);
				whatsAvail.addElement(portId.getName());
			}
		}

		portNames = new String[whatsAvail.size()];
		whatsAvail.copyInto(portNames);
		return(portNames);
	}

	/**
	 * getType method.
	 */
	public int getType()
	{
		return 2;
	}
}
