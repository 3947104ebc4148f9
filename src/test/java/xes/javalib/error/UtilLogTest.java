/*
 * Tests UtilLog's static log methods and the log file that its constructor sets up for stderr. The
 * log file is backed up, grown, and rolled over past 10240 bytes. Every test saves System.err and
 * restores it in finally, since constructing UtilLog redirects stderr.
 */
package xes.javalib.error;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilLogTest {

    /** J3: with app.spew set (by the build), log() writes every message to stderr. */
    @Test
    void j3LogSpewsToStderr() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            UtilLog.log("one");
            UtilLog.log(new String[] {"two", "three"});
            UtilLog.log(new Vector<String>(Arrays.asList("four")));
            // A null string writes nothing. The expected text has a separator after each of the
            // four messages and nothing more.
            UtilLog.log((String) null);
        } finally {
            System.setErr(err);
        }
        assertEquals(String.join(System.lineSeparator(), "one", "two", "three", "four", ""), out.toString());
    }

    /** J3: stderr lands in the log file at once; the old log is backed up; the log rolls over past 10 KB. */
    @Test
    void j3StderrGoesToTheLogFile(@TempDir Path dir) throws Exception {
        File log = dir.resolve("app.log").toFile();
        File bak = dir.resolve("app.bak").toFile();
        Files.write(log.toPath(), "old run\n".getBytes());
        PrintStream err = System.err;
        try {
            // Constructing moves the existing log's content to the backup path and starts the log
            // anew.
            new UtilLog(log.getPath(), bak.getPath());
            assertEquals("old run\n", new String(Files.readAllBytes(bak.toPath())));

            System.err.println("Printer offline");
            // The new log holds only this line, and it is there right after println, without a
            // close.
            assertEquals("Printer offline" + System.lineSeparator(), new String(Files.readAllBytes(log.toPath())));

            for (int i = 0; i < 3000; i++)
                System.err.write('x');
            // "Printer offline" is 15 bytes, then one separator, then the 3000 single-byte writes:
            // 3015 plus the separator length.
            assertEquals(3015 + System.lineSeparator().length(), log.length());

            // Eleven 999-character lines with separators add about 11011 bytes to the 3017 already
            // written, passing 10240. The log must roll over, moving its earlier content into the
            // backup.
            char[] line = new char[999];
            Arrays.fill(line, 'x');
            for (int i = 0; i < 11; i++)
                System.err.println(new String(line));
        } finally {
            System.setErr(err);
        }
        assertTrue(new String(Files.readAllBytes(bak.toPath())).startsWith("Printer offline"));
        assertTrue(log.length() < 10240 && log.length() > 0, "rolled over: " + log.length());
    }

    /** J3: a log that can't be made anew at rollover ends logging; stderr goes on. */
    @Test
    void j3RolloverWithoutItsFolderStopsLogging(@TempDir Path dir) throws Exception {
        // The log sits in its own folder, which is deleted while the stream is open. The
        // 10241-byte write then passes the limit at once and forces a rollover that cannot create
        // the file.
        Path logs = Files.createDirectory(dir.resolve("logs"));
        PrintStream err = System.err;
        System.setErr(new PrintStream(new ByteArrayOutputStream()));
        try {
            new UtilLog(logs.resolve("app.log").toString(), dir.resolve("app.bak").toString());
            Files.delete(logs.resolve("app.log"));
            Files.delete(logs);
            System.err.write(new byte[10241], 0, 10241);
        } finally {
            System.setErr(err);
        }
        // The rollover did not create the folder again, and the write above returned without
        // throwing.
        assertFalse(Files.exists(logs));
    }
}
