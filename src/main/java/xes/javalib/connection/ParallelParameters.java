package xes.javalib.connection;

import java.util.Objects;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 * This class represents the parameters for a parallel connection, application specific.
 */

public class ParallelParameters extends PersistentData	implements ConnectionParameters
{
	private final static String SOURCE_CODE_VERSION = "$Revision: 1.3 $";
	/**
	 * Choice indexes from the UI are mapped to the javax.comm mode constants by mapChoiceToMode.
	 */
	private final static int CHOICE_ANY   = 0;
	private final static int CHOICE_SPP   = 1;
	private final static int CHOICE_PS2   = 2;
	private final static int CHOICE_EPP   = 3;
	private final static int CHOICE_ECP   = 4;
	private final static int CHOICE_NIBBLE= 5;

	public static final String DEFAULT_PORT_NAME = "";
	/**
	 * Holds 0; mapChoiceToMode sends the "any" choice to LPT_MODE_ANY.
	 */
	public static final int DEFAULT_MODE = 0; // any mode
	private int mode;
	private String portName;

	/**
	 * Constructor for ParallelParameters.
	 */
	public ParallelParameters()
	{
		this(DEFAULT_PORT_NAME, DEFAULT_MODE);
	}

	/**
	 * constructor that sets port name and mode.
	 */
	public ParallelParameters(String portName, int mode)
	{
		this.portName = portName;
		this.mode = mode;
	}

	/**
	 * isBiDi method.
	 */
	public boolean isBiDi()
	{
		return(false);
	}

	/**
	 * setPortName method.
	 */
	public void setPortName(String portName)
	{
		this.portName = portName;
	}

	/**
	 * getPortName method.
	 */
	public String getPortName()
	{
		return(portName);
	}

	/**
	 * setMode method.
	 */
	public void setMode(int mode)
	{
		this.mode = mode;
	}

	/**
	 * getMode method.
	 */
	public int getMode()
	{
		return(mode);
	}

	/**
	 * mapChoiceToMode method.
	 */
	public void mapChoiceToMode(int choice)
	{
		switch(choice)
		{
            case CHOICE_SPP:
				setMode(javax.comm.ParallelPort.LPT_MODE_SPP);
				break;

			case CHOICE_PS2:
				setMode(javax.comm.ParallelPort.LPT_MODE_PS2);
				break;

			case CHOICE_EPP:
				setMode(javax.comm.ParallelPort.LPT_MODE_EPP);
				break;

			case CHOICE_ECP:
				setMode(javax.comm.ParallelPort.LPT_MODE_ECP);
				break;

			case CHOICE_NIBBLE:
				setMode(javax.comm.ParallelPort.LPT_MODE_NIBBLE);
				break;

			case CHOICE_ANY:
			// Any unknown choice falls back to LPT_MODE_ANY.
			default:
				setMode(javax.comm.ParallelPort.LPT_MODE_ANY);
				break;
		}
	}

	/**
	 * getModeString method - retrieve a string representation of the mode
	 */
    public String getModeString()
	{
		String modeStr = null;

		if (mode == javax.comm.ParallelPort.LPT_MODE_ANY)
		{
			modeStr = UtilI18N.getText("Any");
 		}
		else if (mode == javax.comm.ParallelPort.LPT_MODE_ECP)
		{
			modeStr = UtilI18N.getText("ECP");
		}
		else if (mode == javax.comm.ParallelPort.LPT_MODE_EPP)
		{
			modeStr = UtilI18N.getText("EPP");
		}
		else if (mode == javax.comm.ParallelPort.LPT_MODE_NIBBLE)
		{
			modeStr	= UtilI18N.getText("Nibble");
		}
		else if (mode == javax.comm.ParallelPort.LPT_MODE_PS2)
		{
			modeStr	= UtilI18N.getText("PS2");
		}
		else if (mode == javax.comm.ParallelPort.LPT_MODE_SPP)
		{
			modeStr	= UtilI18N.getText("SPP");
		}

		// Returns null for a mode that is not one of the six LPT constants.
		return modeStr;
	}

	/**
	 * load method - load data from the given TaggedKeyword.
	 * @throws AppException
	 */
	public void load(TaggedKeyword tk, int iteration) throws AppException
	{
		// Unlike FileParameters, a missing section is not caught here; the AppException goes to
		// the caller.
		tk.selectSection(sectionIteration("PARALLEL_PARAMETERS", iteration));
		portName = tk.getText("PORT_NAME");
		mode = tk.getInteger("MODE");
	}

	/**
	 * store method - stuff data into the given TaggedKeyword.
	 * @throws AppException
	 */
	public void store(TaggedKeyword tk, int iteration) throws AppException
	{
		String modifiedName = sectionIteration("PARALLEL_PARAMETERS", iteration);
		tk.createSection(modifiedName);
		tk.selectSection(modifiedName);
		tk.setInteger("VERSION", 17);
		tk.setText("PORT_NAME", portName);
		tk.setInteger("MODE", mode);
	}

	/**
	 * resetFactoryDefaults method - sets up default values.
	 */
	public void resetFactoryDefaults()
	{
		portName = DEFAULT_PORT_NAME;
		mode = DEFAULT_MODE;
	}

	/**
	 * getDefaultParallelParameters method - sets up default values.
	 */
	public Object getDefaultParallelParameters()
	{
		ParallelParameters params;

		params = new ParallelParameters();
		params.resetFactoryDefaults();
		return(params);
	}

	/**
	 * equals method - check to see if the given value equals this value.
	 */
	public boolean equals(Object other)
	{
		boolean equal = true;

		// Anything but a ParallelParameters is unequal; both port name and mode must match.
		if (!(other instanceof ParallelParameters))
		{
			return(false);
		}

		if (!Objects.equals(((ParallelParameters)other).getPortName(), portName))
		{
			equal = false;
		}

		if(((ParallelParameters)other).getMode() != mode)
		{
			equal = false;
		}
		return(equal);
	}

	/**
	 * hashCode method - built from the fields that equals compares.
	 */
	public int hashCode()
	{
		return(Objects.hash(portName, mode));
	}

	/**
	 * clone method - return a copy of this object.
	 */
	public Object clone()
	{
		ParallelParameters params = new ParallelParameters();
		params.setPortName(portName);
		params.setMode(mode);
		return (params);
	}
}
