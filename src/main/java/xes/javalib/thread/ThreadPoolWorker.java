/*
 * Pool worker that owns one thread looping over a hand-off: each pass it adds itself to the shared
 * idle queue, notifies the static listener, then takes a Runnable from its handoffBox (created
 * with capacity 1), which process() fills, and runs it. The cancellable constructor runs that loop
 * inside a CancellableDBThread, so cancel() can reach the current task through getExternal().
 * stopRequest() clears the loop flag and interrupts the thread to break out of a wait. Exceptions
 * from tasks are printed and swallowed, so the thread keeps serving.
 */
package xes.javalib.thread;

import xes.javalib.window.event.CancelEvent;

/**
 * ThreadPoolWorker is the actual thread which wait for
 * a runnable to become available to execute. 
 */
public class ThreadPoolWorker {
    private static final String SOURCE_CODE_VERSION =
            "$Revision: 1.4 $";
    private static int nextWorkerID = 0;
    /**
     * Handed to each CancellableDBThread as its delay; it starts at 0 and no method here assigns
     * it.
     */
    private static long joinDelay = 0;
    private static ThreadPoolListener tpl = null;
    public static String newIdleWorker = "NewIdleWorker";
    /**
     * Volatile because stopRequest() writes it from another thread while runWork() reads it on
     * every pass.
     */
    private volatile boolean noStopRequested;
    private boolean cancellable = false;
    /**
     * Any non-null value of this system property turns on console tracing.
     */
    private String spew = System.getProperty("app.spew");
    private ObjectFIFO idleWorkers;
    private int workerID;
    private ObjectFIFO handoffBox;
    private Thread internalThread;
    private Runnable externalRunnable;
    private Runnable internalRunnable;

    public ThreadPoolWorker(ObjectFIFO idleWorkers) {
        this.idleWorkers = idleWorkers;
        workerID = getNextWorkerID();
        handoffBox = new ObjectFIFO(1);
        noStopRequested = true;
        internalRunnable = new Runnable() {
            public void run() {
                try {
                    runWork();
                } catch (Exception x) {
                    // in case ANY exception slips through
                    x.printStackTrace();
                }
            }
        };
        internalThread = new Thread(internalRunnable);
        internalThread.start();
    }

    public ThreadPoolWorker(ObjectFIFO idleWorkers, boolean cancellable) {
        this.idleWorkers = idleWorkers;
        this.cancellable = cancellable;
        workerID = getNextWorkerID();
        handoffBox = new ObjectFIFO(1);
        noStopRequested = true;
        internalRunnable = new Runnable() {
            public void run() {
                try {
                    runWork();
                } catch (Exception x) {
                    // in case ANY exception slips through
                    x.printStackTrace();
                }
            }
        };
        // internalRunnable must already be assigned here, since the CancellableDBThread
        // constructor reads it back through getInternal().
        if (cancellable) {
            internalThread = new CancellableDBThread(this, joinDelay, false);
        } else {
            internalThread = new Thread(internalRunnable);
        }
        internalThread.start();
    }

    /**
     * Synchronized so workers built at the same time get distinct IDs, handed out as 0, 1, 2 and
     * so on.
     */
    public static synchronized int getNextWorkerID() {
        int id = nextWorkerID;
        nextWorkerID++;
        return id;
    }

    /**
     * This method will block if there is already another runnable
     * process()'ing
     */
    public void process(Runnable target) throws InterruptedException {
        // Recorded before the hand-off so getExternal() and isCancelled() refer to this task; it
        // stays set after the task ends, until the next process() call.
        externalRunnable = target;
        handoffBox.add(externalRunnable);
    }

    private void runWork() {
        while (noStopRequested) {
            try {
                if (spew != null) {
                    System.out.println("workerID=" +
                            workerID +
                            ", ready for work");
                }
                // The worker re-enters the idle queue on every pass, before waiting on handoffBox,
                // so whoever takes it from idleWorkers can then hand it work.
                idleWorkers.add(this);
                if (tpl != null &&
                    tpl instanceof ThreadPoolListener)
                {
                    tpl.exit(newIdleWorker);
                }
                Runnable r = (Runnable) handoffBox.remove();
                if (spew != null) {
                    System.out.println("workerID=" +
                            workerID +
                            ", starting execution of new Runnable: "
                            + r);
                }
                runIt(r);
            } catch (InterruptedException x) {
                // catch this here to keep the thread alive; the interrupt is spent, so the next
                // wait blocks again unless a stop was requested
            }
        }
    }

    private void runIt(Runnable r) {
        try {
            r.run();
        } catch (Exception runex) {
            // uncaught exception fell through from run()
            if (spew != null)
                System.err.println("Uncaught exception fell" +
                        " through from run()");
            // ignore exceptions thrown in Runnables
            runex.printStackTrace();
        } finally {
            // Clears any interrupt left by the task or a cancel so it does not break the next
            // wait; an interrupt from stopRequest() is cleared too, but the loop still ends on the
            // flag.
            Thread.interrupted();
        }
    }

    public void stopRequest() {
        if (spew != null)
            System.out.println("workerID=" +
                    workerID +
                    ", stopRequest() received.");
        noStopRequested = false;
        // The interrupt wakes the thread if it is waiting in idleWorkers.add or handoffBox.remove;
        // runWork catches the InterruptedException and then sees the cleared flag.
        internalThread.interrupt();
    }

    public boolean isAlive() {
        return internalThread.isAlive();
    }

    public synchronized void cancel(CancelEvent event) {
        // Workers built without the cancellable flag run a plain Thread, so cancel events are
        // ignored for them.
        if (internalThread instanceof CancellableDBThread) {
            if (spew != null)
                System.out.println("!!!! GOT CANCELLABLE DB THREAD !!!!");
            ((CancellableDBThread) internalThread).cancel(event);
        }
    }

    public synchronized Runnable getInternal() {
        return internalRunnable;
    }

    public synchronized Runnable getExternal() {
        return externalRunnable;
    }

    public boolean isCancelled() {
        // False when no task has been handed over yet or the task is not a CancellableDBRunnable.
        if (externalRunnable != null && externalRunnable instanceof CancellableDBRunnable) {
            return ((CancellableDBRunnable) externalRunnable).isCancelled();
        } else {
            return false;
        }
    }

    /**
     * Static, so one listener is shared by all workers and gets newIdleWorker each time any of
     * them becomes idle.
     */
    public static void setThreadPoolListener(ThreadPoolListener listener) {
        tpl = listener;
    }

    public static ThreadPoolListener getThreadPoolListener() {
        return tpl;
    }
}
