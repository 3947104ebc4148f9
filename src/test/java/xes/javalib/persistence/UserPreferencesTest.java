/*
 * Tests UserPreferences, whose directory settings init takes from the system properties named in
 * KEYS, from a saved properties file under user.home, or from defaults. The test points user.home
 * at a temporary folder, sets app.home, and clears the keys before each init, so values can only
 * come from the file or the defaults. It covers the defaults, a save followed by init, and
 * dropping the workspace. At the end it restores user.home and clears the keys so no later test
 * sees them.
 */
package xes.javalib.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xes.javalib.util.AppInit;

class UserPreferencesTest {

    private static final String[] KEYS = {"app.DesktopDir", "app.DocSetDir", "app.UserDocPrintTicketDir",
        "app.PDLfileDir", "app.FinDir", "app.Workspace"};

    /** J8: unset directories default to user.dir (FinDir to app.home/etc/finisher/, without app.home under user.dir); saved values, an unset workspace too, load back. */
    @Test
    void j8DefaultsSaveAndLoad(@TempDir Path home) throws Exception {
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        System.setProperty("app.home", "/opt/app");
        try {
            for (String key : KEYS)
                System.clearProperty(key);

            // Nothing has been saved yet in the temporary home, so init falls back to the
            // defaults.
            UserPreferences.init();
            String userDir = System.getProperty("user.dir");
            assertEquals(userDir, UserPreferences.getDesktopDir());
            assertEquals(userDir, UserPreferences.getDocSetDir());
            assertEquals(userDir, UserPreferences.getDPTdir());
            assertEquals(userDir, UserPreferences.getPDLdir());
            String sep = File.separator;
            // FinDir is built from app.home, with a separator after each part, the last one
            // included.
            assertEquals("/opt/app" + sep + "etc" + sep + "finisher" + sep, UserPreferences.getFinDir());
            assertEquals(System.getProperty("user.name"), UserPreferences.getOwner());

            UserPreferences.setDesktopDir("/home/jörg/Überweisungen");
            UserPreferences.setPDLdir("/data/pdl");
            UserPreferences.getWorkspace();
            assertEquals("/data/pdl", UserPreferences.getPDLdir());
            UserPreferences.setFinDir("/data/fin");
            UserPreferences.setWorkspace("/data/ws");
            UserPreferences.save();
            // The saved file is .app.properties, directly in user.home.
            assertEquals(home.resolve(".app.properties").toString(), AppInit.getUserPropertyPath());

            for (String key : KEYS)
                System.clearProperty(key);
            // DesktopDir is nulled in memory first, so the assertion after init shows the value
            // came from the saved file.
            UserPreferences.setDesktopDir(null);
            UserPreferences.init();
            assertEquals("/home/jörg/Überweisungen", UserPreferences.getDesktopDir());
            assertEquals("/data/pdl", UserPreferences.getPDLdir());
            assertEquals("/data/fin", UserPreferences.getFinDir());
            assertEquals("/data/ws", UserPreferences.getWorkspace());
            assertEquals(userDir, UserPreferences.getDocSetDir());

            // Saving a null workspace must drop it, so the next init gives null instead of the
            // earlier /data/ws.
            UserPreferences.setWorkspace(null);
            UserPreferences.save();
            System.clearProperty("app.Workspace");
            UserPreferences.init();
            assertNull(UserPreferences.getWorkspace());
            System.clearProperty("app.home");
            // Without app.home, the default FinDir is placed under user.dir instead.
            assertEquals(userDir + sep + "etc" + sep + "finisher" + sep, UserPreferences.getDefaultFinDir().toString());
        } finally {
            System.setProperty("user.home", userHome);
            for (String key : KEYS)
                System.clearProperty(key);
        }
    }
}
