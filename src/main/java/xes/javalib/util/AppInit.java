package xes.javalib.util;

import java.io.File;

/**
 * Where the application keeps its files.
 */
public class AppInit {

    /**
     * Returns the path of the user's preferences file, in the user's home directory.
     */
    public static String getUserPropertyPath() {
        return System.getProperty("user.home") + File.separator + ".app.properties";
    }
}
