package xes.javalib.thread;

import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarListener;

/**
 * A thread that can be cancelled, for example by the Cancel button of a
 * StatusBar. A cancel marks the thread, calls <code>cancel()</code>, and hands the
 * thread to a <code>Terminator</code>, which ends it if it does not stop by itself.
 */
public abstract class CancellableThread extends Thread implements CancelListener {

    /** Set by a cancel; work running on this thread checks it through isCancelled(). */
    protected volatile boolean cancelled = false;
    private long joinDelay = 5000;
    private boolean interrupt = true;

    public CancellableThread() {
    }

    /**
     * @param  target     the Runnable this thread runs
     * @param  joinDelay  the milliseconds the Terminator waits for the thread to end
     * @param  interrupt  whether the Terminator interrupts the thread
     */
    public CancellableThread(Runnable target, long joinDelay, boolean interrupt) {
        super(target);
        this.joinDelay = joinDelay;
        this.interrupt = interrupt;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel(CancelEvent event) {
        cancelled = true;
        cancel();
        new Terminator(this, joinDelay, interrupt).start();
    }

    /** Stops the work of this thread. */
    public abstract void cancel();

    /** Ends a thread that did not stop after cancel(). */
    public abstract void terminate();

    public abstract void addStatusBarListener(StatusBarListener l);

    public abstract void removeStatusBarListener(StatusBarListener l);
}
