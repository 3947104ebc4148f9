/*
 * Checks two progress displays. SplashWindow is a thread showing an image, text and a progress
 * bar, and it takes queued messages. StatusBar is a panel of status texts, a progress bar and a
 * Cancel button. Components are built on the event thread with onEdt. waitUntil, or an empty run
 * task, lets updates queued from other threads land before fields are read.
 */
package xes.javalib.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xes.javalib.SwingSupport.alert;
import static xes.javalib.SwingSupport.answer;
import static xes.javalib.SwingSupport.click;
import static xes.javalib.SwingSupport.onEdt;
import static xes.javalib.SwingSupport.run;
import static xes.javalib.SwingSupport.show;
import static xes.javalib.SwingSupport.shows;
import static xes.javalib.SwingSupport.waitUntil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import xes.javalib.error.AppException;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.StatusBarEvent;

class SplashAndStatusTest {

    /** J19: shown with image and text; the bar advances; queued messages appear; cancel fills, hides and ends it. */
    @Test
    void j19SplashWindow() throws Exception {
        SplashWindow splash = onEdt(() -> new SplashWindow("AccXESS.gif", "Starting"));
        // The named image must give the label an icon.
        assertNotNull(splash.label.getIcon());
        assertEquals("Starting", splash.label.getText());

        splash.start();
        waitUntil("splash shown", () -> splash.label.isShowing());
        splash.addMessage("Loading fonts");
        waitUntil("queued message", () -> "Loading fonts".equals(splash.label.getText()));
        // By the time the message shows, the bar is expected to have reached at least 3.
        assertTrue(splash.progress.getValue() >= 3);

        // cancel leaves the bar at its maximum and the window hidden before the thread ends.
        splash.cancel();
        assertEquals(splash.progress.getMaximum(), splash.progress.getValue());
        assertFalse(splash.label.isShowing());
        splash.join(5000);
        assertFalse(splash.isAlive());
        // With no image and no text, the label falls back to a default text.
        assertEquals("Loading... please wait", onEdt(() -> new SplashWindow(null, null)).label.getText());
    }

    /** J20: texts shown, progress adds up, an enabled Cancel fires CancelEvent to the listeners. */
    @Test
    void j20StatusBar() throws Exception {
        StatusBar bar = onEdt(StatusBar::new);
        JFrame frame = show(bar);
        List<CancelEvent> cancels = new ArrayList<CancelEvent>();
        // The listener is called on the event thread when Cancel is clicked.
        bar.addCancelListener(cancels::add);

        // A plain status is followed by one with separate real and support messages; the status
        // label ends up with the real one.
        bar.reportStatus(new StatusBarEvent(this, "Printing"));
        StatusBarEvent real = new StatusBarEvent(this, "Printing");
        real.setRealStatusMessage("Printing page 2");
        real.setSupportStatusMessage("Tray 1");
        bar.reportStatus(real);
        bar.reportSupportStatus(real);
        StatusBarEvent enable = new StatusBarEvent(this, "");
        enable.setEnabled(true);
        // enable follows the event's enabled flag; a fresh event left at its default disables the
        // button again.
        bar.enable(enable);
        // An empty task on the event thread runs after anything queued earlier, so the labels are
        // read only once those updates have run.
        run(() -> {});
        assertEquals("Printing page 2", bar.statusLabel.getText());
        assertEquals("Tray 1", bar.supportStatusLabel.getText());
        assertTrue(bar.stopBtn.isEnabled());

        click(bar, "Cancel");
        assertEquals(1, cancels.size());
        assertEquals(bar, cancels.get(0).getSource());
        bar.enable(new StatusBarEvent(this, ""));
        run(() -> {});
        assertFalse(bar.stopBtn.isEnabled());

        run(() -> {
            bar.startProgressBar(0, 100);
            // Each event's amount is added: 30 then 25 gives 55 on the 0 to 100 bar.
            bar.updateProgressBar(new ProgressEvent(this, 30));
            bar.updateProgressBar(new ProgressEvent(this, 25));
        });
        assertTrue(bar.progress.isVisible());
        assertEquals(55, bar.progress.getValue());
        // Stopping hides the bar and resets it to 0.
        run(bar::stopProgressBar);
        assertFalse(bar.progress.isVisible());
        assertEquals(0, bar.progress.getValue());

        StatusBarEvent alert = new StatusBarEvent(this, "Paper jam");
        alert.setShowAlert(true);
        // With showAlert set and WARNING severity, the status also raises a Warning alert, and the
        // label still takes the text.
        alert.setAlertSeverity(AppException.WARNING);
        bar.reportStatus(alert);
        assertTrue(shows(alert("Warning"), "Paper jam"));
        answer("Warning", "OK");
        assertEquals("Paper jam", bar.statusLabel.getText());
        run(frame::dispose);
    }
}
