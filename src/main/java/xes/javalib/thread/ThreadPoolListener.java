package xes.javalib.thread;

/**
 * Told by ThreadPoolWorker of each worker that becomes idle.
 */
public interface ThreadPoolListener {

    /**
     * @param  message  ThreadPoolWorker.newIdleWorker for a new idle worker
     */
    public void exit(String message);
}
