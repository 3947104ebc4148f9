package xes.javalib.thread;

/**
 * Terminator is a class that watches for a hung thread that can
 * be cancelled and terminates it using the terminate() method;
 */

class Terminator extends Thread {

    private CancellableThread thread = null;
    private long joinDelay = 5000;
    private boolean interrupt = true;

    /**
     * @param  thread  the thread to terminate
     */
    public Terminator(CancellableThread thread) {
        this.thread = thread;
    }

    /**
     * @param  thread       the thread to terminate
     * @param  joinDelay    the number of milliseconds to wait for the thread to die
     * @param  interrupt    whether the executing sequence should be interrupted
     * @see    Thread#join
     */
    public Terminator(CancellableThread thread, long joinDelay,
                                 boolean interrupt) {
        this.thread = thread;
        this.joinDelay = joinDelay;
        this.interrupt = interrupt;
    }

    public void run() {
        try {
            // A joinDelay of zero or less skips the wait and acts on the thread at once.
            if (joinDelay > 0)
                thread.join(joinDelay);
            // Escalates step by step (interrupt, then terminate, then lowest priority), rechecking
            // before each step so a thread that has died is left alone.
            if (thread.isAlive()) {
                if (interrupt)
                    thread.interrupt();
                if (thread.isAlive())
                    thread.terminate();
                if (thread.isAlive())
                    thread.setPriority(Thread.MIN_PRIORITY);
            }
        } catch (InterruptedException iex) {
            // If this watcher is interrupted while waiting, it skips the interrupt step and goes
            // straight to terminate.
            if (thread.isAlive())
                thread.terminate();
            if (thread.isAlive())
                thread.setPriority(Thread.MIN_PRIORITY);
        }
    }
}
