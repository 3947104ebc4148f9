/*
 * Tests SocketConnection against real loopback sockets. It uses a one-shot uppercase echo server
 * for the streams and read timeout, a port that was bound and then freed for the retry path, and a
 * cancellable pool worker for interruption. The retry limit and interval are static on Connection,
 * so the tests lower them to keep runs short, and an after-each hook restores 3 and 5.
 */
package xes.javalib.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import xes.javalib.thread.CancellableDBRunnable;
import xes.javalib.thread.ObjectFIFO;
import xes.javalib.thread.ThreadPoolWorker;
import xes.javalib.window.event.CancelEvent;

class SocketConnectionTest {

    /**
     * The loopback address in text form, so connecting needs no host-name lookup.
     */
    static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();

    @AfterEach
    void resetRetries() throws Exception {
        Connection.setRetryLimit(3);
        Connection.setRetryInterval(5);
    }

    /**
     * Binds an ephemeral loopback port and closes it on return from the try block, leaving a port
     * number with no listener.
     */
    static int closedPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /** J10: talks to a server on this machine through the connection's streams. */
    @Test
    void j10TalksToALocalServer() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Serves one client. It reads bytes up to a newline, writes each back in upper case,
            // then writes the newline and flushes.
            Thread echo = new Thread(() -> {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    OutputStream out = s.getOutputStream();
                    for (int b; (b = in.read()) != '\n';)
                        out.write(Character.toUpperCase(b));
                    out.write('\n');
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            echo.start();
            // The 5000 passed here turns up below as the socket's SO timeout.
            SocketConnection c = new SocketConnection(new SocketParameters("Printer", HOST, server.getLocalPort()), 5000);

            c.open();
            assertTrue(c.isOpen());
            c.getPrintWriter().println("status");
            // The expected reply is six letters plus '\n', which makes 7 bytes.
            byte[] reply = new byte[7];
            int n = 0;
            // A single read may return fewer bytes than asked for, so the loop keeps reading at
            // offset n until all 7 bytes are in.
            while (n < reply.length)
                n += c.getBufferedInputStream().read(reply, n, reply.length - n);
            assertEquals("STATUS\n", new String(reply));
            assertEquals(5000, c.getSocket().getSoTimeout());
            c.close();
            assertFalse(c.isOpen());
            // The join is bounded, so a stuck echo thread cannot hang the test.
            echo.join(5000);
        }
    }

    /** J10: retries a closed port, reporting each attempt, then fails with the cause. */
    @Test
    void j10RetriesThenFails() throws Exception {
        // Two attempts, 1 second apart, keep the failing open short.
        Connection.setRetryLimit(2);
        Connection.setRetryInterval(1);
        List<String> reports = Collections.synchronizedList(new ArrayList<String>());
        SocketConnection c = new SocketConnection(new SocketParameters(HOST, closedPort()), 0);
        c.addStatusBarListener(e -> reports.add(e.getStatusMessage()));

        long start = System.currentTimeMillis();
        ConnectionException e = assertThrows(ConnectionException.class, c::open);

        // Two attempts 1 second apart, and at least 2000 ms spent, show that an interval is waited
        // after each attempt, the last one included.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        // Each attempt sends one status report, numbered from 1, with the limit as the total.
        assertEquals(Arrays.asList("Connection attempt 1 of 2", "Connection attempt 2 of 2"), reports);
        assertEquals(xes.javalib.error.AppException.ERROR, e.getSeverity());
        assertFalse(c.isOpen());
    }

    /** J10: an open on a cancellable worker stops with its message when the worker is cancelled. */
    @Test
    void j10OpenStopsWhenItsThreadIsCancelled() throws Exception {
        // Ten attempts 1 second apart run for about 10 s, far longer than the 1.5 s before the
        // cancel, so the open is still retrying when the worker is cancelled.
        Connection.setRetryLimit(10);
        Connection.setRetryInterval(1);
        int port = closedPort();
        // Holds the single outcome: "opened", or the ConnectionException message.
        BlockingQueue<String> result = new ArrayBlockingQueue<String>(1);
        CancellableDBRunnable open = new CancellableDBRunnable() {
            volatile boolean cancelled;

            public void run() {
                try {
                    new SocketConnection(new SocketParameters(HOST, port), 0).open();
                    result.add("opened");
                } catch (ConnectionException e) {
                    result.add(e.getMessage());
                }
            }

            public void cancel() {
                cancelled = true;
            }

            public boolean isCancelled() {
                return cancelled;
            }

            public String toString() {
                return "open " + port;
            }
        };
        ObjectFIFO idle = new ObjectFIFO(1);
        ThreadPoolWorker worker = new ThreadPoolWorker(idle, true);
        idle.remove();

        worker.process(open);
        // The pause lets the open fail at least one attempt and start waiting before the cancel
        // arrives.
        Thread.sleep(1500);
        worker.cancel(new CancelEvent(this));

        // The open must end with the interrupted message, not the usual failure after its attempts
        // run out. The poll waits at most 5 seconds.
        assertEquals("The connection was interrupted.", result.poll(5, TimeUnit.SECONDS));
        worker.stopRequest();
    }
}
