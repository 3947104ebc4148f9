package xes.javalib.thread;

import xes.javalib.window.event.CancelListener;

/**
 * A Runnable whose work can be cancelled.
 */
public interface CancellableRunnable extends Runnable, CancelListener {

    public void cancel();

    public boolean isCancelled();
}
