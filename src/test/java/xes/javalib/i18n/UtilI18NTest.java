/*
 * Tests UtilI18N.getText against the Messages bundle. One test scans the main sources for literal
 * keys passed to getText and checks that each has an entry giving the same text. The other checks
 * how placeholders are filled and that unknown keys fall back to themselves.
 */
package xes.javalib.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class UtilI18NTest {

    /** J1: every key the library passes to getText has an English text. */
    @Test
    void j1EveryKeyTheCodeUsesHasItsText() throws Exception {
        // Only a string literal right after "getText(" is matched, so keys passed in variables are
        // not collected by the scan.
        Pattern call = Pattern.compile("UtilI18N\\.getText\\(\\s*\"([^\"]+)\"");
        List<Path> sources;
        // The path is relative to the working directory, so the test must run from the project
        // root.
        try (Stream<Path> walk = Files.walk(Paths.get("src/main/java"))) {
            sources = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
        List<String> keys = new ArrayList<String>(Arrays.asList(".TIF", ".CAL", ".PDF", ".JPG", ".JPEG", ".JPE",
                ".JFIF", ".JFI"));
        for (Path source : sources) {
            Matcher m = call.matcher(new String(Files.readAllBytes(source), "UTF-8"));
            while (m.find())
                keys.add(m.group(1));
        }
        ResourceBundle bundle = ResourceBundle.getBundle("xes.javalib.i18n.Messages");
        for (String key : keys) {
            assertTrue(bundle.containsKey(key), "no text for " + key);
            assertEquals(bundle.getString(key), UtilI18N.getText(key));
        }
        // Eight keys are listed by hand, so more than 100 keys shows the scan actually found the
        // sources.
        assertTrue(keys.size() > 100);
    }

    /** J1: arguments fill the placeholders; an unknown key comes back as itself. */
    @Test
    void j1ArgumentsAndUnknownKeys() {
        assertEquals("The value must be between 0 and 10.", UtilI18N.getText("Msg.Range", new String[] {"0", "10"}));
        assertEquals("Connection attempt 2 of 5",
                UtilI18N.getText("Msg.ConnectionAttemptN", new Integer[] {2, 5}));
        // An unknown key comes back as itself, even when arguments are given.
        assertEquals("No.Such.Key", UtilI18N.getText("No.Such.Key"));
        assertEquals("No.Such.Key", UtilI18N.getText("No.Such.Key", new Object[] {"x"}));
    }
}
