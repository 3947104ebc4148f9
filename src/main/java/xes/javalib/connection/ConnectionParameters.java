package xes.javalib.connection;

/**
 * The parameters of a connection.
 */
public interface ConnectionParameters
{
	/**
	 * Returns true if the device can also talk back over the connection.
	 */
	public boolean isBiDi();
}
