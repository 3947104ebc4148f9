/*
 * Tests two ways of routing AWT events to methods of plain target objects. JEventListener is built
 * from a target, the name of the target's method and the name of the listener method it
 * implements, and a bad name of either kind is expected to be refused with
 * IllegalArgumentException at construction. ActionHelper adapts EventHelper to ActionListener
 * using the single slot 0. The multicast test checks delivery to several targets in normal and
 * fast delivery modes, and when the mode changes between targets.
 */
package xes.javalib.com.donthy.java.awt.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static xes.javalib.SwingSupport.run;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;

class EventRoutingTest {

    /**
     * Both handlers append to the shared list, prefixed with the target's name, so one list shows
     * which target got which event and in what order.
     */
    public static class Target {
        final String name;
        final List<String> got;

        Target(String name, List<String> got) {
            this.name = name;
            this.got = got;
        }

        public void okPressed(ActionEvent e) {
            got.add(name + " ok " + e.getActionCommand());
        }

        public void actionPerformed(ActionEvent e) {
            got.add(name + " " + e.getActionCommand());
        }
    }

    /** A helper that fans out a button's actions to its targets. */
    static class ActionHelper extends EventHelper implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Hands each action to the helper under slot 0, naming actionPerformed, which Target
            // implements.
            deliverEvent(e, 0, "actionPerformed");
        }

        void addTarget(Object source, Object target) {
            add(0, source, target);
        }

        boolean removeTarget(Object source, Object target) {
            return remove(0, source, target);
        }
    }

    /** J5: the named target method gets the event; a wrong name is refused at construction. */
    @Test
    void j5EventsRoutedByName() throws Exception {
        List<String> got = new ArrayList<String>();
        Target target = new Target("t", got);
        JButton button = new JButton("Print");
        button.addActionListener(new JEventListener(target, "okPressed", "actionPerformed"));

        run(() -> button.doClick());

        assertEquals(Arrays.asList("t ok Print"), got);
        assertThrows(IllegalArgumentException.class, () -> new JEventListener(target, "noSuchMethod", "actionPerformed"));
        // Pressed is only a suffix of okPressed; the test expects nothing but an exact method name
        // to be accepted.
        assertThrows(IllegalArgumentException.class, () -> new JEventListener(target, "Pressed", "actionPerformed"));
        // The third argument must name a listener method, and buttonPushed is expected to be
        // refused just like an unknown target method.
        assertThrows(IllegalArgumentException.class, () -> new JEventListener(target, "okPressed", "buttonPushed"));
    }

    /** J6: every target of a source gets each event once, across mode switches; removing the last target unhooks the helper. */
    @Test
    void j6MulticastToEveryTarget() throws Exception {
        // The same sequence runs once with normal and once with fast delivery, and the message
        // argument tags any failure with the mode.
        for (boolean fast : new boolean[] {false, true}) {
            List<String> got = new ArrayList<String>();
            Target one = new Target("one", got);
            Target two = new Target("two", got);
            JButton button = new JButton("Go");
            ActionHelper helper = new ActionHelper();
            if (fast)
                helper.enableFastEventDelivery();

            helper.addTarget(button, one);
            helper.addTarget(button, two);
            run(() -> button.doClick());
            assertEquals(Arrays.asList("one Go", "two Go"), got, "fast " + fast);

            helper.removeTarget(button, one);
            run(() -> button.doClick());
            assertEquals(Arrays.asList("one Go", "two Go", "two Go"), got, "fast " + fast);

            helper.removeTarget(button, two);
            // Once the button's last target is removed, the helper is expected to be gone from the
            // button's listener list, and adding a target again hooks exactly one listener.
            assertEquals(0, button.getActionListeners().length, "fast " + fast);
            helper.addTarget(button, one);
            assertEquals(1, button.getActionListeners().length, "fast " + fast);
        }
        // The test expects slot 10 to be refused by a helper that uses only slot 0.
        assertThrows(IllegalArgumentException.class, () -> new ActionHelper().add(10, new JButton(), new Object()));

        List<String> got = new ArrayList<String>();
        Target two = new Target("two", got);
        JButton button = new JButton("Go");
        ActionHelper helper = new ActionHelper();
        // Targets added before and after the mode switch, and clicks on both sides of switching
        // back, must each still get every event exactly once, as the five-entry list below shows.
        helper.addTarget(button, new Target("one", got));
        helper.enableFastEventDelivery();
        helper.addTarget(button, two);
        run(() -> button.doClick());
        helper.disnableFastEventDelivery();
        run(() -> button.doClick());
        helper.removeTarget(button, two);
        run(() -> button.doClick());
        assertEquals(Arrays.asList("one Go", "two Go", "one Go", "two Go", "one Go"), got);
    }
}
