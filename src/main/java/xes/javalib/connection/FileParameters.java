package xes.javalib.connection;

import java.util.Objects;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/***************************************************************************
 *
 *  FileParameters extends PersistentData and implements ConnectionParameters
 *
 *
 ***************************************************************************/

public class FileParameters extends PersistentData implements ConnectionParameters
{
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    private String name;
    private String path;
	private boolean validUNC = false;

    /**
	 * FileParameters default constructor
	 * @see xes.javalib.connection.ConnectionParameters
	 */
    public FileParameters()
    {
        // Starts with an empty path and the localized default name.
        this("");
    }

	/**
	 * FileParameters constructor
	 * @see xes.javalib.connection.ConnectionParameters
	 */
    public FileParameters(String path)
    {
        this.path = path;
        name = UtilI18N.getText("PrintToFile");
    }

	/**
	 * isBiDi method
	 * @see xes.javalib.connection.ConnectionParameters
	 */
    public boolean isBiDi()
    {
        return(false);
    }

	/**
	 * setPath method
	 * @param path the file location
	 */
    public void setPath(String path)
    {
		this.path = path;
    }

	/**
	 * Routine to return the file location.
	 * @return String
	 */
    public String getPath()
    {
        return(path);
    }

	/**
	 * setName method
	 * @param name the connection name
	 */
    public void setName(String name)
	{
        this.name = name;
    }

	/**
	 * getName method
	 * @return String
	 */
    public String getName()
	{
        return(name);
    }

	public boolean isValidUNC()
	{
		// Only a path that starts with a backslash on a Windows os.name counts, for example
		// "\\host\share"; the validUNC field is never consulted.
		if (path != null && path.startsWith("\\") && System.getProperty("os.name").startsWith("Windows"))
		{
			return true;
		}

		return false;
	}

	/**
	 * load method - load data from the given TaggedKeyword
	 * @throws xes.javalib.error.AppException
	 */
    public void load(TaggedKeyword tk, int iteration) throws AppException
    {
        try
        {
            // A missing section throws; that case is handled by resetting to defaults rather than
            // passing the error on.
            tk.selectSection(sectionIteration("FILE_PARAMETERS", iteration));
        }
        catch (AppException e)
        {
            // no section stored: fall back to defaults
            this.resetFactoryDefaults();
            return;
        }

        // The name is always reset to the localized default, so a stored NAME is written but never
        // read back.
        name = UtilI18N.getText("PrintToFile");
        path = tk.getText("PATH");
    }

	/**
	 * store method
	 * @throws xes.javalib.error.AppException
	 */
    public void store(TaggedKeyword tk, int iteration) throws AppException
    {
        String modifiedName = sectionIteration("FILE_PARAMETERS", iteration);
        tk.createSection(modifiedName);
        tk.selectSection(modifiedName);
        // Every store writes VERSION 17; load does not read it.
        tk.setInteger("VERSION", 17);
        tk.setText("NAME", name);
        tk.setText("PATH", path);
    }

	/**
	 * resetFactoryDefaults method
	 */
    public void resetFactoryDefaults()
    {
        path = new String("");
        name = UtilI18N.getText("PrintToFile");
    }

	/**
	 * getDefaultFileParameters method - sets up default values
	 * @return Object
	 */
    public Object getDefaultFileParameters()
    {
        FileParameters params;

        params = new FileParameters();
        params.resetFactoryDefaults();

        return(params);
    }

	/**
	 * equals method - check to see if the given value equals this value
	 * @param other the value of Object
	 * @return boolean
	 */
	public boolean equals(Object other)
	{
        boolean equal = true;

        // Anything but a FileParameters is unequal, and a null path or name equals only null.
        if (!(other instanceof FileParameters))
        {
            equal = false;
        }
        else if (!Objects.equals(((FileParameters)other).getPath(), path))
        {
            equal = false;
        }
        else if (!Objects.equals(((FileParameters)other).getName(), name))
        {
            equal = false;
        }

        return(equal);
    }

	/**
	 * hashCode method - built from the fields that equals compares
	 * @return int
	 */
	public int hashCode()
	{
		return(Objects.hash(path, name));
	}

	/**
	 * clone method - return a copy of this object
	 * @return Object
	 */
    public Object clone()
    {
        // Builds a new instance with only path and name, so validUNC keeps its default.
        FileParameters params = new FileParameters();
        params.setPath(path);
        params.setName(name);
        return(params);
    }
}
