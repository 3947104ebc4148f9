/*
 * Thread that runs a pool worker's internal loop and routes cancel and terminate requests to
 * whichever Runnable the worker currently holds. Cancel acts only when that Runnable is a
 * CancellableDBRunnable not yet cancelled. Terminate logs the Runnable, calls finalize() and
 * swallows any Throwable.
 */
package xes.javalib.thread;

import xes.javalib.window.event.StatusBarListener;

public class CancellableDBThread extends CancellableThread
        implements CancellableRunnable {
    private ThreadPoolWorker tpw = null;

    CancellableDBThread() {
    }

    CancellableDBThread(ThreadPoolWorker worker, long delay, boolean disrupt) {
        // The worker's internal loop, not the submitted task, is what this thread runs; the
        // submitted task is read later through tpw.getExternal().
        super(worker.getInternal(), delay, disrupt);
        tpw = worker;
    }

    /**
     * A cancel belongs to the Runnable it was aimed at: the worker's current Runnable answers.
     */
    public boolean isCancelled() {
        return tpw.isCancelled();
    }

    public void addStatusBarListener(StatusBarListener l) {
    }

    public void removeStatusBarListener(StatusBarListener l) {
    }

    public void cancel() {
        if (tpw.getExternal() != null &&
                tpw.getExternal() instanceof CancellableDBRunnable)
        {
            CancellableDBRunnable r = (CancellableDBRunnable) tpw.getExternal();
            // Skipping an already-cancelled task keeps repeated cancel requests from logging and
            // calling cancel() twice.
            if (!r.isCancelled()) {
                System.out.println("Cancelling:   " + tpw.getExternal().toString());
                r.cancel();
            }
        }
    }

    public void terminate() {
        if (tpw.getExternal() != null &&
                tpw.getExternal() instanceof CancellableDBRunnable)
        {
            try {
                System.out.println("Finalizing:   " + tpw.getExternal().toString());
                finalize();
            } catch (Throwable e) {
            }
        }
    }
}
