/*
 * Tests TaggedKeyword, an in-memory store of named sections of keyword-value pairs, together with
 * TaggedKeywordIO, which saves such a store to a text file and loads it back. Reads and writes go
 * to the section last chosen with selectSection. Section order and keyword order must survive the
 * round trip.
 */
package xes.javalib.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xes.javalib.error.AppException;

class TaggedKeywordIOTest {

    /**
     * Copies an enumeration into a list, so its order can be compared with assertEquals.
     */
    private static List<Object> list(java.util.Enumeration e) {
        return new ArrayList<Object>(Collections.list(e));
    }

    /** J7: sections and keyword=value pairs round-trip, a non-ASCII value and a null value included. */
    @Test
    void j7SaveAndLoadRoundTrip(@TempDir Path dir) throws Exception {
        TaggedKeyword tk = new TaggedKeyword();
        tk.createSection("PATHS");
        tk.selectSection("PATHS");
        // The non-ASCII letters check that the file's encoding survives. "a=b=c" checks that only
        // the first '=' separates the keyword from its value.
        tk.setText("DESKTOP", "/home/jörg/Überweisungen");
        tk.setText("FORMULA", "a=b=c");
        tk.createSection("DEVICE");
        tk.selectSection("DEVICE");
        tk.setInteger("PORT", 9100);
        tk.setBoolean("BI_DI", false);
        // A null value must load back as null, not as text.
        tk.setText("NOTE", null);
        String file = dir.resolve("settings.txt").toString();

        new TaggedKeywordIO().save(file, tk);
        TaggedKeyword loaded = new TaggedKeyword();
        new TaggedKeywordIO().load(file, loaded);

        // Sections come back in the order they were created.
        assertEquals(Arrays.asList("PATHS", "DEVICE"), list(loaded.getSectionNames()));
        loaded.selectSection("PATHS");
        assertEquals(Arrays.asList("DESKTOP", "FORMULA"), list(loaded.getKeywordNames()));
        assertEquals("/home/jörg/Überweisungen", loaded.getText("DESKTOP"));
        assertEquals("a=b=c", loaded.getText("FORMULA"));
        loaded.selectSection("DEVICE");
        assertEquals(9100, loaded.getInteger("PORT"));
        assertEquals(false, loaded.getBoolean("BI_DI"));
        assertNull(loaded.getText("NOTE"));
    }

    /** J7: comments, blank lines, blanks around '=', bare keywords and .PO msgid/msgstr lines are read. */
    @Test
    void j7LoadsHandWrittenFiles(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("hand.po");
        // Covers both kinds of comment, blanks and tabs around '=', a bare keyword, a .PO
        // msgid/msgstr pair with quoted text, and a second header for a section that already
        // exists.
        Files.write(file, Arrays.asList(
                "# comment", "; other comment", "length 12", "FIRST = one", "",
                "[SECTION]", "  NAME\t=  Jane Doe  ", "FLAG",
                "msgid \"W_HELLO\"", "msgstr \"Bonjour\"", "[SECTION]", "LAST=z"));
        TaggedKeyword tk = new TaggedKeyword();

        new TaggedKeywordIO().load(file.toString(), tk);

        // Lines before the first header go into a section named "[]". The repeated [SECTION]
        // header adds no second section.
        assertEquals(Arrays.asList("[]", "SECTION"), list(tk.getSectionNames()));
        tk.selectSection("[]");
        assertEquals("one", tk.getText("FIRST"));
        tk.selectSection("SECTION");
        // LAST, read under the repeated header, joins the first SECTION. The msgid text becomes
        // the keyword, stripped of its quotes.
        assertEquals(Arrays.asList("NAME", "FLAG", "W_HELLO", "LAST"), list(tk.getKeywordNames()));
        assertEquals("Jane Doe", tk.getText("NAME"));
        assertNull(tk.getText("FLAG"));
        assertEquals("Bonjour", tk.getText("W_HELLO"));
    }

    /** The store refuses what is not there and values of the wrong kind; load reports a missing file. */
    @Test
    void missingSectionsKeywordsAndBadValuesAreRefused(@TempDir Path dir) throws Exception {
        TaggedKeyword tk = new TaggedKeyword();
        // Selecting a section that was never created throws.
        assertThrows(AppException.class, () -> tk.selectSection("NONE"));
        tk.createSection("S");
        tk.selectSection("S");
        tk.setText("PORT", "ninety");
        tk.setText("FLAG", "yes");
        // Creating S again keeps its contents and the selection, as the later read of PORT shows.
        tk.createSection("S");

        assertThrows(AppException.class, () -> tk.getText("ABSENT"));
        assertThrows(AppException.class, () -> tk.getInteger("PORT"));
        assertThrows(AppException.class, () -> tk.getBoolean("FLAG"));
        // Failed typed reads leave the stored text readable.
        assertEquals("ninety", tk.getText("PORT"));
        AppException e = assertThrows(AppException.class,
                () -> new TaggedKeywordIO().load(dir.resolve("absent.txt").toString(), new TaggedKeyword()));
        // The error for a missing file gives a general message and the bare file name, without the
        // folder.
        assertEquals(Arrays.asList("An input/output error has occurred.", "File name: absent.txt"), e.getMsgVector());
    }
}
