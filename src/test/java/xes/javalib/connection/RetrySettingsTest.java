/*
 * Tests the static retry limit and retry interval on Connection, both through their setters and
 * through a dialog and a bare panel that edit them with two spinners. The values are static and
 * shared by every test, so an after-each hook puts back 3 and 5. The Swing components are built,
 * shown, searched and clicked through the imported SwingSupport helpers.
 */
package xes.javalib.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static xes.javalib.SwingSupport.click;
import static xes.javalib.SwingSupport.dialog;
import static xes.javalib.SwingSupport.find;
import static xes.javalib.SwingSupport.onEdt;
import static xes.javalib.SwingSupport.run;
import static xes.javalib.SwingSupport.show;
import static xes.javalib.SwingSupport.waitUntil;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import xes.javalib.error.AppException;

class RetrySettingsTest {

    /**
     * Connection's retry settings are static, so each test ends by restoring 3 and 5 for the tests
     * that run after it.
     */
    @AfterEach
    void resetRetries() throws Exception {
        Connection.setRetryLimit(3);
        Connection.setRetryInterval(5);
    }

    /** J13: the limit takes 0 to 10 and the interval 1 to 60 seconds, refusing others with their range. */
    @Test
    void j13RangesAreEnforced() throws Exception {
        // Both ends of each range are accepted. The values just outside them (11 and 0) are
        // refused, with the range named in the message.
        Connection.setRetryLimit(0);
        Connection.setRetryLimit(10);
        Connection.setRetryInterval(1);
        Connection.setRetryInterval(60);
        assertEquals("The value must be between 0 and 10.",
                assertThrows(AppException.class, () -> Connection.setRetryLimit(11)).getMessage());
        assertThrows(AppException.class, () -> Connection.setRetryLimit(-1));
        assertEquals("The value must be between 1 and 60.",
                assertThrows(AppException.class, () -> Connection.setRetryInterval(0)).getMessage());
        assertThrows(AppException.class, () -> Connection.setRetryInterval(61));
        // After the refused calls the last accepted values, 10 and 60, are still in place, so a
        // refused set changes nothing.
        assertEquals(10, Connection.getRetryLimit());
        assertEquals(60, Connection.getRetryInterval());
    }

    private static Dialog showDialog(RetrySettingsDlg dlg) throws Exception {
        // Showing is queued on the event thread. The test then looks for the dialog titled
        // "Retries", which is the title given to the constructor.
        SwingUtilities.invokeLater(dlg::showDialog);
        return dialog("Retries");
    }

    /**
     * Spinner 0 holds the limit and spinner 1 the interval, as the assertions after OK show.
     */
    private static void spin(Dialog d, int limit, int interval) throws Exception {
        List<JSpinner> spinners = find(d, JSpinner.class);
        run(() -> {
            spinners.get(0).setValue(limit);
            spinners.get(1).setValue(interval);
        });
    }

    /** J13: OK stores the spinners; Cancel and closing the window restore them; the panel alone hides its window. */
    @Test
    void j13DialogOkCancelAndClose() throws Exception {
        // One dialog object is reused for all three showings, so each showing must reload its
        // spinners from Connection.
        RetrySettingsDlg dlg = onEdt(() -> new RetrySettingsDlg(null, "Retries"));

        Dialog d = showDialog(dlg);
        spin(d, 7, 12);
        click(d, "OK");
        assertEquals(7, Connection.getRetryLimit());
        assertEquals(12, Connection.getRetryInterval());

        d = showDialog(dlg);
        spin(d, 2, 30);
        click(d, "Cancel");
        assertEquals(7, Connection.getRetryLimit());
        // After Cancel, spinner 0 shows the stored 7 again, not the 2 that was typed into it.
        assertEquals(7, ((Number) find(d, JSpinner.class).get(0).getValue()).intValue());

        d = showDialog(dlg);
        spin(d, 1, 1);
        Dialog shown = d;
        // Closing through a window-closing event instead of a button must act like Cancel and
        // leave 7 and 12 in place.
        run(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
        waitUntil("dialog to close", () -> !shown.isShowing());
        assertEquals(7, Connection.getRetryLimit());
        assertEquals(12, Connection.getRetryInterval());
        // Reopening shows that the interval spinner went back to 12, not the 1 left in it before
        // the close.
        d = showDialog(dlg);
        assertEquals(12, ((Number) find(d, JSpinner.class).get(1).getValue()).intValue());
        click(d, "Cancel");

        // The panel is shown in a frame of its own. OK must store the value and hide that frame.
        RetrySettingsPanel panel = onEdt(RetrySettingsPanel::new);
        JFrame frame = show(panel);
        run(() -> find(panel, JSpinner.class).get(0).setValue(4));
        click(panel, "OK");
        assertEquals(4, Connection.getRetryLimit());
        assertFalse(frame.isShowing());
        run(frame::dispose);
    }
}
