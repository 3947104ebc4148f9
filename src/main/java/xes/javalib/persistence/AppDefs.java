package xes.javalib.persistence;

/**
 * Constants of the running system, taken from the system properties.
 */
public interface AppDefs {

  /** The line separator, for example "\n" */
  public static final String lineSeparator = System.getProperty("line.separator");

  /** The file separator, for example "/" */
  public static final String fileSeparator = System.getProperty("file.separator");

  /** The name of the user running the application */
  public static final String userName = System.getProperty("user.name");

}
