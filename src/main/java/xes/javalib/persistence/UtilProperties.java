package xes.javalib.persistence;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Properties file utilities.
 */
public class UtilProperties {

  /**
   * Reads a properties file into the system properties.
   *
   * @param path  the path of the properties file
   * @exception AppException  when the file can't be read
   */
  public static void loadProps(String path) throws AppException {
    Properties props = new Properties();

    // read in the platform encoding, the one UserPreferences.save writes in
    try (Reader reader = new InputStreamReader(new FileInputStream(path))) {
      props.load(reader);
    } catch (IOException e) {
      throw new AppException(
        UtilI18N.getText("Msg.Tk.CouldNotOpen", new String[] {path}),
        AppException.ERROR);
    }
    System.getProperties().putAll(props);
  }

}
