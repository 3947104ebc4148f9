/*
 * Abstract task whose cancel(CancelEvent) forwards to the no-argument cancel(), leaving cancel,
 * toString and cancelled state to subclasses.
 */
package xes.javalib.thread;

import xes.javalib.window.event.CancelEvent;

public abstract class CancellableDBRunnable
        implements CancellableRunnable {
    public void cancel(CancelEvent ce) {
        cancel();
    }

    public abstract void cancel();

    public abstract String toString();

    public abstract boolean isCancelled();
}
