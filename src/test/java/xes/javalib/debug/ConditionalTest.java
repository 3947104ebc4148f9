/*
 * Tests Conditional.run, which calls methods named by strings on a target with the given arguments
 * and reports which one ran. Target records each call it receives.
 */
package xes.javalib.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConditionalTest {

    public static class Target {
        public final List<String> calls = new ArrayList<String>();

        public void trace(String s) {
            calls.add("trace " + s);
        }

        public void observe(String s) {
            calls.add("observe " + s);
        }
    }

    /** J4: 1 when the run method ran, 2 when only the observe method did, -1 when neither. */
    @Test
    void j4RunObserveOrNeither() {
        Target t = new Target();
        Object[] args = {"a"};

        // "TRACE" matches trace despite the case, so the run method is called and 1 is returned.
        // Observe is not also called, as the count of 3 below shows.
        assertEquals(1, Conditional.run(t, args, "TRACE", "observe", false));
        assertEquals(2, Conditional.run(t, args, "missing", "observe", true));
        assertEquals(-1, Conditional.run(t, args, "missing", "alsoMissing", false));
        // An Integer argument fits no String parameter, so even the existing observe gives -1.
        assertEquals(-1, Conditional.run(t, new Object[] {1}, null, "observe", false));
        assertEquals(2, Conditional.run(t, args, null, "observe", false));

        // Trace ran once and observe twice. The failed lookups called nothing.
        assertEquals(3, t.calls.size());
        assertEquals("trace a", t.calls.get(0));
        assertEquals("observe a", t.calls.get(1));
    }
}
