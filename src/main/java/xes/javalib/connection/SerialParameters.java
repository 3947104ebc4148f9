package xes.javalib.connection;

import java.util.Objects;

import javax.comm.SerialPort;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 * This class represents the parameters for a serial connection: port name, baud rate,
 * data bits, stop bits, parity and flow control, as javax.comm.SerialPort values.
 */
public class SerialParameters extends PersistentData implements ConnectionParameters
{
	public static final String DEFAULT_PORT_NAME    = "";
	public static final int    DEFAULT_BAUD_RATE    = 9600;
	public static final int    DEFAULT_DATABITS     = SerialPort.DATABITS_8;
	public static final int    DEFAULT_STOPBITS     = SerialPort.STOPBITS_1;
	public static final int    DEFAULT_PARITY       = SerialPort.PARITY_NONE;
	public static final int    DEFAULT_FLOW_CONTROL = SerialPort.FLOWCONTROL_NONE;

	/**
	 * The values shown as texts, each beside the key of its text.
	 */
	private final static int[] PARITIES = { SerialPort.PARITY_NONE, SerialPort.PARITY_ODD,
		SerialPort.PARITY_EVEN, SerialPort.PARITY_MARK, SerialPort.PARITY_SPACE };
	private final static String[] PARITY_KEYS = { "None", "Odd", "Even", "Mark", "Space" };
	private final static int[] FLOW_CONTROLS_IN = { SerialPort.FLOWCONTROL_NONE,
		SerialPort.FLOWCONTROL_RTSCTS_IN, SerialPort.FLOWCONTROL_XONXOFF_IN };
	private final static int[] FLOW_CONTROLS_OUT = { SerialPort.FLOWCONTROL_NONE,
		SerialPort.FLOWCONTROL_RTSCTS_OUT, SerialPort.FLOWCONTROL_XONXOFF_OUT };
	private final static String[] FLOW_CONTROL_KEYS = { "None", "RTS/CTS", "XON/XOFF" };

	private String portName;
	private int baudRate;
	private int databits;
	private int stopbits;
	private int parity;
	private int flowControlIn;
	private int flowControlOut;

	/**
	 * Constructor for SerialParameters with the default values.
	 */
	public SerialParameters()
	{
		resetFactoryDefaults();
	}

	/**
	 * isBiDi method - a serial line carries data both ways.
	 */
	public boolean isBiDi()
	{
		return(true);
	}

	public void setPortName(String portName)
	{
		this.portName = portName;
	}

	public String getPortName()
	{
		return(portName);
	}

	public void setBaudRate(int baudRate)
	{
		this.baudRate = baudRate;
	}

	/**
	 * setBaudRate method - from the text that getBaudRateString gives.
	 */
	public void setBaudRate(String baudRate)
	{
		this.baudRate = Integer.parseInt(baudRate);
	}

	public int getBaudRate()
	{
		return(baudRate);
	}

	public String getBaudRateString()
	{
		return(Integer.toString(baudRate));
	}

	public void setDatabits(int databits)
	{
		this.databits = databits;
	}

	public int getDatabits()
	{
		return(databits);
	}

	public void setStopbits(int stopbits)
	{
		this.stopbits = stopbits;
	}

	public int getStopbits()
	{
		return(stopbits);
	}

	public void setParity(int parity)
	{
		this.parity = parity;
	}

	/**
	 * setParity method - from the text that getParityString gives.
	 */
	public void setParity(String parity)
	{
		this.parity = toValue(parity, PARITIES, PARITY_KEYS);
	}

	public int getParity()
	{
		return(parity);
	}

	public String getParityString()
	{
		return(toText(parity, PARITIES, PARITY_KEYS));
	}

	public void setFlowControlIn(int flowControlIn)
	{
		this.flowControlIn = flowControlIn;
	}

	/**
	 * setFlowControlIn method - from the text that getFlowControlInString gives.
	 */
	public void setFlowControlIn(String flowControlIn)
	{
		this.flowControlIn = toValue(flowControlIn, FLOW_CONTROLS_IN, FLOW_CONTROL_KEYS);
	}

	public int getFlowControlIn()
	{
		return(flowControlIn);
	}

	public String getFlowControlInString()
	{
		return(toText(flowControlIn, FLOW_CONTROLS_IN, FLOW_CONTROL_KEYS));
	}

	public void setFlowControlOut(int flowControlOut)
	{
		this.flowControlOut = flowControlOut;
	}

	/**
	 * setFlowControlOut method - from the text that getFlowControlOutString gives.
	 */
	public void setFlowControlOut(String flowControlOut)
	{
		this.flowControlOut = toValue(flowControlOut, FLOW_CONTROLS_OUT, FLOW_CONTROL_KEYS);
	}

	public int getFlowControlOut()
	{
		return(flowControlOut);
	}

	public String getFlowControlOutString()
	{
		return(toText(flowControlOut, FLOW_CONTROLS_OUT, FLOW_CONTROL_KEYS));
	}

	/**
	 * The localized text of a value; null for a value that has none.
	 */
	private static String toText(int value, int[] values, String[] keys)
	{
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] == value)
			{
				return(UtilI18N.getText(keys[i]));
			}
		}
		return(null);
	}

	/**
	 * The value of a localized text; the first value for an unknown text.
	 */
	private static int toValue(String text, int[] values, String[] keys)
	{
		for (int i = 0; i < values.length; i++)
		{
			if (UtilI18N.getText(keys[i]).equals(text))
			{
				return(values[i]);
			}
		}
		return(values[0]);
	}

	/**
	 * load method - load data from the given TaggedKeyword.
	 * @throws AppException
	 */
	public void load(TaggedKeyword tk, int iteration) throws AppException
	{
		tk.selectSection(sectionIteration("SERIAL_PARAMETERS", iteration));
		portName = tk.getText("PORT_NAME");
		baudRate = tk.getInteger("BAUD_RATE");
		databits = tk.getInteger("DATA_BITS");
		stopbits = tk.getInteger("STOP_BITS");
		parity = tk.getInteger("PARITY");
		flowControlIn = tk.getInteger("FLOW_CONTROL_IN");
		flowControlOut = tk.getInteger("FLOW_CONTROL_OUT");
	}

	/**
	 * store method - stuff data into the given TaggedKeyword.
	 * @throws AppException
	 */
	public void store(TaggedKeyword tk, int iteration) throws AppException
	{
		String modifiedName = sectionIteration("SERIAL_PARAMETERS", iteration);
		tk.createSection(modifiedName);
		tk.selectSection(modifiedName);
		tk.setInteger("VERSION", 17);
		tk.setText("PORT_NAME", portName);
		tk.setInteger("BAUD_RATE", baudRate);
		tk.setInteger("DATA_BITS", databits);
		tk.setInteger("STOP_BITS", stopbits);
		tk.setInteger("PARITY", parity);
		tk.setInteger("FLOW_CONTROL_IN", flowControlIn);
		tk.setInteger("FLOW_CONTROL_OUT", flowControlOut);
	}

	/**
	 * resetFactoryDefaults method - sets up default values.
	 */
	public void resetFactoryDefaults()
	{
		portName = DEFAULT_PORT_NAME;
		baudRate = DEFAULT_BAUD_RATE;
		databits = DEFAULT_DATABITS;
		stopbits = DEFAULT_STOPBITS;
		parity = DEFAULT_PARITY;
		flowControlIn = DEFAULT_FLOW_CONTROL;
		flowControlOut = DEFAULT_FLOW_CONTROL;
	}

	/**
	 * getDefaultSerialParameters method - a new instance with the default values.
	 */
	public Object getDefaultSerialParameters()
	{
		return(new SerialParameters());
	}

	/**
	 * equals method - check to see if the given value equals this value.
	 */
	public boolean equals(Object other)
	{
		if (!(other instanceof SerialParameters))
			return(false);
		SerialParameters params = (SerialParameters)other;

		return(Objects.equals(params.getPortName(), portName) &&
		       params.getBaudRate() == baudRate &&
		       params.getDatabits() == databits &&
		       params.getStopbits() == stopbits &&
		       params.getParity() == parity &&
		       params.getFlowControlIn() == flowControlIn &&
		       params.getFlowControlOut() == flowControlOut);
	}

	/**
	 * hashCode method - built from the fields that equals compares.
	 */
	public int hashCode()
	{
		return(Objects.hash(portName, baudRate, databits, stopbits, parity, flowControlIn, flowControlOut));
	}

	/**
	 * clone method - return a copy of this object.
	 */
	public Object clone()
	{
		SerialParameters params = new SerialParameters();
		params.setPortName(portName);
		params.setBaudRate(baudRate);
		params.setDatabits(databits);
		params.setStopbits(stopbits);
		params.setParity(parity);
		params.setFlowControlIn(flowControlIn);
		params.setFlowControlOut(flowControlOut);
		return(params);
	}
}
