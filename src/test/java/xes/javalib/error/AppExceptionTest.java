/*
 * Tests AppException as a carrier of a list of messages and a severity. handleAppException appends
 * a lower exception's messages to a top one and throws the top one only for severe input.
 * logStackTrace writes a report to stderr, which is captured here by swapping System.err.
 */
package xes.javalib.error;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class AppExceptionTest {

    /** J2: messages pile up along a call chain; only severities above WARNING are rethrown. */
    @Test
    void j2MessagesPileUpAndSevereOnesAreRethrown() throws Exception {
        AppException top = new AppException("Saving failed", AppException.ERROR);

        // A WARNING is merged but not thrown: the call returns normally.
        AppException.handleAppException(new AppException("Disk almost full", AppException.WARNING), top);
        AppException error = new AppException("Disk full", AppException.ERROR);
        error.appendMsg("No space left");
        // The ERROR adds both of its messages after the warning's. The top exception is thrown,
        // not the lower one.
        AppException thrown = assertThrows(AppException.class, () -> AppException.handleAppException(error, top));

        assertSame(top, thrown);
        assertEquals(Arrays.asList("Saving failed", "Disk almost full", "Disk full", "No space left"), top.getMsgVector());
        // getMessage gives only the first message in the list.
        assertEquals("Saving failed", top.getMessage());
        assertEquals("Error", top.getSeverityText());
        assertEquals("Warning", new AppException(AppException.WARNING).getSeverityText());
        assertEquals("An application error has occurred.", new AppException().getMessage());
    }

    /** J2: logStackTrace writes the messages, severity and trace to stderr. */
    @Test
    void j2LogStackTrace() {
        // Stderr is swapped to capture the output and put back in finally, so a failure cannot
        // leave later tests writing into this buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            AppException e = new AppException("Printer offline", AppException.UNRECOVERABLE);
            // The text passed here comes out after "See" in the log.
            e.logStackTrace("$Revision: 9 $");
        } finally {
            System.setErr(err);
        }
        String log = out.toString();
        assertTrue(log.contains("Printer offline"), log);
        assertTrue(log.contains("Severity: UNRECOVERABLE"), log);
        assertTrue(log.contains("at xes.javalib.error.AppExceptionTest"), log);
        assertTrue(log.contains("See $Revision: 9 $"), log);
    }
}
