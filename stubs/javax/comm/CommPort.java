/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves,
 * and for the serial and parallel ports behind it. Only the members that xes.javalib
 * calls. The ports exist in memory; their names come from the system property
 * javax.comm.ports, for example "COM1,LPT1" (names starting with LPT are parallel).
 * Compiled for the tests and the example only; the library jar leaves it out.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;

/**
 * An open port. Its line is looped back: the bytes written to it can be read from it.
 */
public abstract class CommPort {

    private final CommPortIdentifier id;
    private final LinkedList line = new LinkedList();
    private int receiveTimeout = 0;
    private boolean closed = false;

    private final OutputStream out = new OutputStream() {
        public void write(int b) {
            synchronized (CommPort.this) {
                line.addLast(new Integer(b & 0xff));
                CommPort.this.notifyAll();
            }
        }
    };

    private final InputStream in = new InputStream() {
        public int read() throws IOException {
            byte[] b = new byte[1];
            return read(b, 0, 1) < 1 ? -1 : b[0] & 0xff;
        }

        /** Waits for a first byte, up to the receive timeout if one is enabled, then reads what has come. */
        public int read(byte[] b, int off, int len) throws IOException {
            synchronized (CommPort.this) {
                long end = System.currentTimeMillis() + receiveTimeout;
                while (line.isEmpty() && !closed) {
                    long wait = receiveTimeout > 0 ? end - System.currentTimeMillis() : 0;
                    if (receiveTimeout > 0 && wait <= 0) {
                        return -1;
                    }
                    try {
                        CommPort.this.wait(wait);
                    } catch (InterruptedException e) {
                        throw new IOException("Read interrupted");
                    }
                }
                int n = 0;
                while (n < len && !line.isEmpty()) {
                    b[off + n++] = ((Integer) line.removeFirst()).byteValue();
                }
                return closed && n == 0 ? -1 : n;
            }
        }
    };

    CommPort(CommPortIdentifier id) {
        this.id = id;
    }

    public InputStream getInputStream() throws IOException {
        return in;
    }

    public OutputStream getOutputStream() throws IOException {
        return out;
    }

    /** Makes a read give up after the given milliseconds without data. */
    public synchronized void enableReceiveTimeout(int milliseconds) throws UnsupportedCommOperationException {
        receiveTimeout = milliseconds;
    }

    /** Closes the port and releases it for other owners. */
    public synchronized void close() {
        closed = true;
        notifyAll();
        id.release();
    }
}
