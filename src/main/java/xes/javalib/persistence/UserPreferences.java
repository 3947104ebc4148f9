package xes.javalib.persistence;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import xes.javalib.error.AppException;
import xes.javalib.util.AppInit;

/**
 * This class stores user-specific preferences and defaults.
 * It includes a set of static methods to access the preference
 * defaults, and to set them when needed. Once set, the user
 * may explicitly call the <CODE>save()</CODE> method to
 * save these settings.
 *
 * <P>The <CODE>init()</CODE> method will be called automatically
 * upon the first attempt to read the property values.
 */
public class UserPreferences implements AppDefs {

  /** Version information */
  private static final String version =
    "$Revision: 1.4 $";

  /** The actual value of a null property entry */
  private static final String NULL_PROPERTY_VALUE = "null";

  /** Some default values */
  private static String desktopDir;
  /**
   * Each directory stays null until init runs; the getters treat null as meaning "not loaded yet".
   */
  private static String docsetDir;
  private static String dptDir;
  private static String pdlDir;
  private static String finDir;
  private static String workspace;
  /** Set by init, so getWorkspace loads once even when no workspace is set. */
  private static boolean initialized = false;
  /**
   * These two are only ever set through their setters; init does not touch them, and save does not
   * write them.
   */
  private static String userJobDefaultsFN = null;
  private static String userDocDefaultsFN = null;


  /**
   * Gets the username.
   */
  public static String getOwner() {
    return userName;
  } // END getOwner


  /**
   * Gets the default location of the finishing files based on the
   * <CODE>System.getProperty("app.home")</CODE> value.
   *
   * @return the default location of the finishing files
   */
  public static StringBuffer getDefaultFinDir() {
    // If app.home is unset the working directory stands in for it. A trailing separator ends it.
    StringBuffer sb = new StringBuffer(System.getProperty("app.home", System.getProperty("user.dir")));
    sb.append(File.separator).append("etc");
    sb.append(File.separator).append("finisher");
    sb.append(File.separator);
    return sb;
  }


  /** Initialize preference properties. */
  public static void init() {
    // A load failure is only logged, so the defaults below still apply.
    try {
      // try to load the user preference properties.
      UtilProperties.loadProps(AppInit.getUserPropertyPath());
    } catch (AppException e) {
      System.err.println("Failed to load user preferences");
      System.err.println("  File: " +  AppInit.getUserPropertyPath());
    }

    // extract any existing values
    desktopDir = System.getProperty("app.DesktopDir");
    docsetDir  = System.getProperty("app.DocSetDir");
    dptDir     = System.getProperty("app.UserDocPrintTicketDir");
    pdlDir     = System.getProperty("app.PDLfileDir");
    finDir     = System.getProperty("app.FinDir");

    // fill in the gaps
    String userDir = System.getProperty("user.dir");
    // The literal string "null" is what save writes for an unset field, so it is treated the same
    // as a missing property.
    if (desktopDir == null ||
        desktopDir.equals(NULL_PROPERTY_VALUE)) {
      desktopDir = userDir;
    }
    if (docsetDir == null ||
        docsetDir.equals(NULL_PROPERTY_VALUE)) {
      docsetDir = userDir;
    }
    if (dptDir == null ||
        dptDir.equals(NULL_PROPERTY_VALUE)) {
      dptDir = userDir;
    }
    if (pdlDir == null ||
        pdlDir.equals(NULL_PROPERTY_VALUE)) {
      pdlDir = userDir;
    }
    if (finDir == null ||
        finDir.equals(NULL_PROPERTY_VALUE)) {
      finDir = getDefaultFinDir().toString();
    }

    // There is no fallback for the workspace, so it may stay null; the "null" that save writes
    // for it stays unset too.
    workspace  = System.getProperty("app.Workspace");
    if (workspace != null &&
        workspace.equals(NULL_PROPERTY_VALUE)) {
      workspace = null;
    }
    initialized = true;

  }  // end init()


  /** Return the desktop directory based on the current user. */
  public static String getDesktopDir() {
    // Lazy initialization; init refreshes all fields from system properties, which overwrites any
    // values a setter stored in the others.
    if (desktopDir == null) init();
    return desktopDir;
  }

  /** Return the docset directory based on the current user. */
  public static String getDocSetDir() {
    if (docsetDir == null) init();
    return docsetDir;
  }

  /**
   * Return the directory where the DPT files are located.
   * @return the directory
   */
  public static String getDPTdir() {
    if (dptDir == null) init();
    return dptDir;
  }


  /**
   * Return the directory where the PDL files are located.
   * @return the directory
   */
  public static String getPDLdir() {
    if (pdlDir == null) init();
    return pdlDir;
  }


  /**
   * Return the directory where the finishing files are located.
   * @return the directory
   */
  public static String getFinDir() {
    if (finDir == null) init();
    return finDir;
  }


  /**
   * Get the file name of the user-specific job preferences.
   * @return the job ticket defaults file
   */
  public static String getUserJobDefaultsFN() {
    return userJobDefaultsFN;
  }
  /**
   * Get the file name of the user-specific document preferences.
   * @return the doc defaults file name
   */
  public static String getUserDocDefaultsFN() {
    return userDocDefaultsFN;
  }


  /** Return the location of the user's workspace */
  public static String getWorkspace() {
    if (!initialized) init();
    return workspace;
  }


  /** Changes the desktop directory based on the current user. */
  public static void setDesktopDir(String dir) {
    desktopDir = dir;
  }

  /** Changes the docset directory based on the current user. */
  public static void setDocSetDir(String dir) {
    docsetDir = dir;
  }

  /**
   * Changes the directory where the DPT files are located.
   * @param dir  the directory
   */
  public static void setDPTdir(String dir) {
    dptDir = dir;
  }

  /**
   * Changes the directory where the PDL files are located.
   * @param dir  the directory
   */
  public static void setPDLdir(String dir) {
    pdlDir = dir;
  }

  /**
   * Changes the directory where the finishing files are located.
   * @param dir  the directory
   */
  public static void setFinDir(String dir) {
    finDir = dir;
  }


  /**
   * Sets the filename of the user-specific job preferences.
   * @param filename  the job ticket defaults file
   */
  public static void setUserJobDefaultsFN(String filename) {
    userJobDefaultsFN = filename;
  }
  /**
   * Sets the filename of the user-specific document preferences.
   * @param filename  the doc defaults file name
   */
  public static void setUserDocDefaultsFN(String filename) {
    userDocDefaultsFN = filename;
  }


  /**
   * Sets the location of the user's workspace.
   * @param ws  the workspace path
   */
  public static void setWorkspace(String ws) {
    workspace = ws;
  }


  /**
   * Save the user preference properties.
   */
  public static synchronized void save()
    throws AppException {

    File propFile = new File(AppInit.getUserPropertyPath());

    // The stream is closed however the writes end.
    try (FileOutputStream outStream = new FileOutputStream(propFile)) {

      // write out the property values, one-by-one
      String iobuf = "app.DesktopDir=" + desktopDir + lineSeparator;
      // Backslashes are doubled because the properties format treats a single backslash as an
      // escape.
      iobuf = handleFileSeparator(iobuf);
      outStream.write(iobuf.getBytes());
      iobuf = "app.DocSetDir=" + docsetDir + lineSeparator;
      iobuf = handleFileSeparator(iobuf);
      outStream.write(iobuf.getBytes());
      iobuf = "app.UserDocPrintTicketDir=" + dptDir + lineSeparator;
      iobuf = handleFileSeparator(iobuf);
      outStream.write(iobuf.getBytes());
      iobuf = "app.PDLfileDir=" + pdlDir + lineSeparator;
      iobuf = handleFileSeparator(iobuf);
      outStream.write(iobuf.getBytes());
      iobuf = "app.FinDir=" + finDir + lineSeparator;
      iobuf = handleFileSeparator(iobuf);
      outStream.write(iobuf.getBytes());
      iobuf = "app.Workspace=" + workspace + lineSeparator;
      iobuf = handleFileSeparator(iobuf);
      outStream.write(iobuf.getBytes());

    } catch (IOException e) {
      System.err.println("IOException");
      System.err.println("Reason: " + e.getMessage());
      AppException appException = new AppException(AppException.ERROR);
      appException.appendMsg("Could not save properties file:");
      appException.appendMsg(AppInit.getUserPropertyPath());
      throw appException;
    }  // encountered an IO error

  }  // END save()



  /** Handles changing '\' to '\\' */
  private static String handleFileSeparator(String oldString) {
    String newString = "";

    // Only on a platform whose file separator is a backslash; everywhere else the text is returned
    // unchanged. For example, C:\a becomes C:\\a.
    if ((oldString.length() > 0) &&
        fileSeparator.equals("\\")) {
      // double-up file separator in property files(Windows)
      char c = oldString.charAt(0);
      newString = new Character(c).toString();
      if (c == '\\') {
        newString += '\\';
      }
      for (int i = 1; i < oldString.length() ; i++) {
        c = oldString.charAt(i);
        newString += c;
        if (c == '\\') {
          newString += '\\';
        }
      }
    } else {
      // use original on UNIX systems
      newString = oldString;
    }
    return newString;
  }

}   // END class UserPreferences
