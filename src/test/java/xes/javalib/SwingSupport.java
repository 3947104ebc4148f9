/*
 * Lets tests build, find and operate Swing components from the test thread by running every
 * component access on the event dispatch thread through invokeAndWait. waitUntil polls a condition
 * there every 50 ms for up to 15 seconds. dialog, alert and answer build on it to wait for windows
 * by title. find walks the component tree, button picks a button by its text, and click,
 * clickLater, type and key send user input. clickLater exists because a click that opens a modal
 * dialog would not return until that dialog closed.
 */
package xes.javalib;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives Swing windows for the tests as a user would: keys, clicks and dialog answers. */
public final class SwingSupport {

    /**
     * Runs the call on the dispatch thread and blocks until it ends; task.get returns its value,
     * or throws an ExecutionException wrapping whatever the call threw.
     */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    public static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    public static void waitUntil(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // The condition runs on the dispatch thread, so it may read component state directly. The
        // deadline is checked only after a false result, so a slow last check can run past 15
        // seconds.
        while (!onEdt(() -> condition.getAsBoolean())) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    public static JFrame show(Component content) throws Exception {
        return onEdt(() -> {
            JFrame frame = new JFrame("test");
            frame.getContentPane().add(content);
            frame.pack();
            frame.setVisible(true);
            return frame;
        });
    }

    /** Waits for the showing dialog of that title. */
    public static Dialog dialog(String title) throws Exception {
        return dialog(title, false);
    }

    /**
     * With alert set, only dialogs that contain a JOptionPane count. If several showing dialogs
     * match, the last one in Window.getWindows order is returned.
     */
    private static Dialog dialog(String title, boolean alert) throws Exception {
        Dialog[] found = new Dialog[1];
        waitUntil("dialog " + title, () -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())
                        && (!alert || !find(w, JOptionPane.class).isEmpty()))
                    found[0] = (Dialog) w;
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the showing alert of that title. */
    public static Dialog alert(String title) throws Exception {
        return dialog(title, true);
    }

    /** Tells if the window shows that text in a label. */
    public static boolean shows(Container c, String text) {
        return find(c, JLabel.class).stream().anyMatch(l -> text.equals(l.getText()));
    }

    /** Presses a button of a showing alert and waits for the alert to close. */
    public static void answer(String title, String button) throws Exception {
        Dialog d = alert(title);
        // The click is queued without waiting, and the wait below confirms that the alert has
        // closed.
        clickLater(d, button);
        waitUntil("dialog " + title + " to close", () -> !d.isShowing());
    }

    public static <T extends Component> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Depth first: each child is added before its own descendants, so the order follows
        // getComponents at each level, and tests index into this order.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    public static AbstractButton button(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class))
            if (text.equals(b.getText()))
                return b;
        throw new AssertionError("no button " + text);
    }

    /** Clicks without waiting, for a button that opens a modal dialog. */
    public static void clickLater(Container c, String text) {
        AbstractButton b = button(c, text);
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    public static void click(Container c, String text) throws Exception {
        AbstractButton b = button(c, text);
        run(() -> b.doClick());
    }

    public static void type(Component c, String chars) throws Exception {
        run(() -> {
            for (char ch : chars.toCharArray())
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_UNDEFINED, ch));
        });
    }

    public static void key(Component c, int id, int keyCode) throws Exception {
        // Sends one key event of the given id, such as KEY_PRESSED, with no character attached.
        run(() -> c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), 0, keyCode,
                KeyEvent.CHAR_UNDEFINED)));
    }
}
