/*
 * Drives one ThreadPoolWorker through its life, then checks ObjectFIFO by itself. The worker is
 * built with an ObjectFIFO of idle workers and enqueues itself there whenever it is ready for
 * work. The test therefore removes it from that queue before every process call. Runnables report
 * back through a BlockingQueue polled with a timeout, and a static listener collects idle notices.
 * Query is a runnable whose loop ends only when its cancel flag is set.
 */
package xes.javalib.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import xes.javalib.window.event.CancelEvent;

class ThreadPoolWorkerTest {

    /** A query that runs until it is cancelled, telling whether its thread saw a cancel at the start. */
    static class Query extends CancellableDBRunnable {
        final BlockingQueue<String> events;
        /**
         * Volatile so the spinning loop in run sees a cancel made on another thread.
         */
        volatile boolean cancelled;

        Query(BlockingQueue<String> events) {
            this.events = events;
        }

        public void run() {
            // The cast requires the worker to run its runnables on a CancellableThread. The event
            // records whether that thread was marked cancelled on entry, and the test expects
            // false both times, including right after a worker cancel.
            events.add("started, thread cancelled " + ((CancellableThread) Thread.currentThread()).isCancelled());
            // The loop uses yield, not sleep, so it never waits on an interrupt; only cancel ends
            // it.
            while (!cancelled)
                Thread.yield();
            events.add("stopped");
        }

        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public String toString() {
            return "query";
        }
    }

    /** J25: Runnables handed over run; a cancel stops the running one only; the listener hears of idle workers; an interrupt while idle is outlived; stop ends the worker. */
    @Test
    void j25WorkerRunsCancelsAndStops() throws Exception {
        // Synchronized because the listener is called from the worker thread while the test thread
        // reads the list.
        List<String> told = Collections.synchronizedList(new ArrayList<String>());
        // The listener is static, so finally clears it to keep it from reaching other tests.
        ThreadPoolWorker.setThreadPoolListener(told::add);
        BlockingQueue<String> events = new ArrayBlockingQueue<String>(10);
        // Capacity 2 is enough, since only this one worker is ever queued and it is removed before
        // each process call.
        ObjectFIFO idle = new ObjectFIFO(2);
        try {
            ThreadPoolWorker worker = new ThreadPoolWorker(idle, true);

            // A new worker is idle straight away; removing it is how a caller claims it before
            // process.
            assertSame(worker, idle.remove());
            worker.process(() -> events.add("plain ran"));
            assertEquals("plain ran", events.poll(5, TimeUnit.SECONDS));
            assertSame(worker, idle.remove());
            Query first = new Query(events);
            worker.process(first);
            assertEquals("started, thread cancelled false", events.poll(5, TimeUnit.SECONDS));
            // A worker cancel reaches the running query's own cancel, which ends its loop.
            worker.cancel(new CancelEvent(this));
            assertEquals("stopped", events.poll(5, TimeUnit.SECONDS));
            assertTrue(first.isCancelled());

            assertSame(worker, idle.remove());
            Query second = new Query(events);
            worker.process(second);
            assertEquals("started, thread cancelled false", events.poll(5, TimeUnit.SECONDS));
            // The earlier cancel did not stick to the worker for the next query.
            assertFalse(worker.isCancelled());
            // Cancelling the query directly, without the worker, also ends the run.
            second.cancel();
            assertEquals("stopped", events.poll(5, TimeUnit.SECONDS));
            // At least three idle notices are expected, each equal to
            // ThreadPoolWorker.newIdleWorker; the list is printed on failure.
            assertTrue(told.size() >= 3 && told.stream().allMatch(ThreadPoolWorker.newIdleWorker::equals), told.toString());

            // A one-element array lets the lambda hand out the worker's internal thread.
            Thread[] internal = new Thread[1];
            assertSame(worker, idle.remove());
            worker.process(() -> internal[0] = Thread.currentThread());
            // Getting the worker back from the queue also means the runnable finished, so
            // internal[0] is set by now.
            assertSame(worker, idle.remove());
            // Interrupting the idle thread must not end the worker: it comes back to the idle
            // queue and waits again.
            internal[0].interrupt();
            assertSame(worker, idle.remove());
            // Polls up to 100 times at 50 ms, about 5 seconds, for the thread to park again.
            for (int i = 0; i < 100 && internal[0].getState() != Thread.State.WAITING; i++)
                Thread.sleep(50);
            assertEquals(Thread.State.WAITING, internal[0].getState());
            worker.process(() -> events.add("ran after an interrupt"));
            assertEquals("ran after an interrupt", events.poll(5, TimeUnit.SECONDS));

            idle.remove();
            worker.stopRequest();
            // The worker may still be alive right after stopRequest, so its state is polled for up
            // to about 5 seconds.
            for (int i = 0; i < 100 && worker.isAlive(); i++)
                Thread.sleep(50);
            assertFalse(worker.isAlive());
        } finally {
            ThreadPoolWorker.setThreadPoolListener(null);
        }
    }

    /** ObjectFIFO: first in, first out; add waits while it is full, remove while it is empty. */
    @Test
    void objectFifoBlocksWhenFullOrEmpty() throws Exception {
        // With capacity 2, the third add has to wait until a remove frees a slot.
        ObjectFIFO fifo = new ObjectFIFO(2);
        BlockingQueue<Object> removed = new ArrayBlockingQueue<Object>(3);
        fifo.add("a");
        fifo.add("b");
        Thread adder = new Thread(() -> {
            try {
                fifo.add("c");
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        adder.start();
        // Still alive after 300 ms shows add is waiting on the full queue rather than failing.
        adder.join(300);
        assertTrue(adder.isAlive());
        // Taking the oldest item frees a slot and lets the blocked add finish; order stays a, b,
        // c.
        assertEquals("a", fifo.remove());
        adder.join(5000);
        assertFalse(adder.isAlive());
        assertEquals("b", fifo.remove());
        assertEquals("c", fifo.remove());

        Thread remover = new Thread(() -> {
            try {
                removed.add(fifo.remove());
            } catch (InterruptedException e) {
                removed.add("interrupted");
            }
        });
        remover.start();
        // Nothing after 300 ms shows remove is waiting on the empty queue; the add below wakes it
        // with "d".
        assertEquals(null, removed.poll(300, TimeUnit.MILLISECONDS));
        fifo.add("d");
        assertEquals("d", removed.poll(5, TimeUnit.SECONDS));
    }
}
