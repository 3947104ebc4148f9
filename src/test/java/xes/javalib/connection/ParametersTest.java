/*
 * Tests that the connection parameter classes write themselves into a TaggedKeyword store and read
 * themselves back, compare and hash by value, clone, and supply defaults. The roundTrip helper
 * stores two different objects at indices 0 and 1 of one store. It then loads both back into a
 * third object, index 1 first, so each load must overwrite every field the earlier load set. The
 * socket test writes a section by hand to check which keywords its load allows to be missing or
 * malformed.
 */
package xes.javalib.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.comm.ParallelPort;
import javax.comm.SerialPort;

import org.junit.jupiter.api.Test;

import xes.javalib.error.AppException;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

class ParametersTest {

    /**
     * Needs first and second to differ, which it asserts. Fresh is reused for both loads, and the
     * store has nothing at index 2.
     */
    private static void roundTrip(PersistentData first, PersistentData second, PersistentData fresh) throws Exception {
        TaggedKeyword tk = new TaggedKeyword();
        first.store(tk, 0);
        second.store(tk, 1);

        // Loading index 1 before index 0 into the same object means any field that load fails to
        // set would still hold second's value, and the equality with first would then fail.
        fresh.load(tk, 1);
        assertEquals(second, fresh);
        fresh.load(tk, 0);
        assertEquals(first, fresh);
        // Objects that are equal must also hash alike, so this checks hashCode against the loaded
        // copy.
        assertEquals(first.hashCode(), fresh.hashCode());
        assertFalse(first.equals(second));
        assertFalse(first.equals(null));
        assertFalse(first.equals("other"));
        // Nothing was stored at index 2, so load must throw AppException.
        assertThrows(AppException.class, () -> fresh.load(tk, 2));
    }

    /** J9: each kind round-trips per iteration, equal and hashing alike; clone is equal but separate; missing sections throw. */
    @Test
    void j9StoreLoadEqualsClone() throws Exception {
        // The two-argument constructor is given a different host and port, so second differs from
        // first.
        roundTrip(new SocketParameters("Printer", "10.1.2.3", 9100), new SocketParameters("10.1.2.4", 515),
                new SocketParameters());

        // Each setting is moved away from the defaults that the next test checks (9600 baud, 8
        // data bits, 1 stop bit, no parity, no input flow control), so first and a default-built
        // second differ.
        SerialParameters serial = new SerialParameters();
        serial.setPortName("COM2");
        serial.setBaudRate(19200);
        serial.setDatabits(SerialPort.DATABITS_7);
        serial.setStopbits(SerialPort.STOPBITS_2);
        serial.setParity(SerialPort.PARITY_EVEN);
        serial.setFlowControlIn(SerialPort.FLOWCONTROL_RTSCTS_IN);
        serial.setFlowControlOut(SerialPort.FLOWCONTROL_XONXOFF_OUT);
        roundTrip(serial, new SerialParameters(), new SerialParameters());

        roundTrip(new ParallelParameters("LPT1", ParallelPort.LPT_MODE_ECP), new ParallelParameters(),
                new ParallelParameters());

        // A clone must be a separate object that still equals its source.
        Object copy = serial.clone();
        assertNotSame(serial, copy);
        assertEquals(serial, copy);
        SocketParameters socket = new SocketParameters("Printer", "10.1.2.3", 9100);
        assertEquals(socket, socket.clone());
        assertEquals(new ParallelParameters("LPT2", 3), new ParallelParameters("LPT2", 3).clone());
    }

    /** J9: defaults, and FileParameters falling back to them on a missing section. */
    @Test
    void j9DefaultsAndFileFallback() throws Exception {
        SerialParameters serial = (SerialParameters) new SerialParameters().getDefaultSerialParameters();
        assertEquals("", serial.getPortName());
        assertEquals(9600, serial.getBaudRate());
        assertEquals(SerialPort.DATABITS_8, serial.getDatabits());
        assertEquals(SerialPort.STOPBITS_1, serial.getStopbits());
        assertEquals("None", serial.getParityString());
        assertEquals("None", serial.getFlowControlInString());
        SocketParameters socket = (SocketParameters) new SocketParameters("h", 1).getDefaultSocketParameters();
        assertEquals(new SocketParameters("New Device", "0.0.0.0", 2000), socket);
        assertTrue(socket.isBiDi());
        assertEquals(new ParallelParameters("", 0), new ParallelParameters().getDefaultParallelParameters());

        FileParameters file = new FileParameters("/tmp/out.prn");
        TaggedKeyword tk = new TaggedKeyword();
        file.store(tk, 0);
        // Loaded starts with a different path, so the equality below shows that load replaced the
        // path.
        FileParameters loaded = new FileParameters("/elsewhere");
        loaded.load(tk, 0);
        assertEquals(file, loaded);
        assertEquals(file.hashCode(), loaded.hashCode());
        // Index 3 was never stored. Unlike the other kinds, FileParameters does not throw here; it
        // resets to an empty path and the name "Print to File".
        loaded.load(tk, 3);
        assertEquals("", loaded.getPath());
        assertEquals("Print to File", loaded.getName());
        assertEquals(new FileParameters(), file.getDefaultFileParameters());
    }

    /** SocketParameters: BI_DI may be absent and defaults to true; a missing or bad PORT is refused. */
    @Test
    void socketParametersLoadRules() throws Exception {
        TaggedKeyword tk = new TaggedKeyword();
        // The section named SOCKET_PARAMETERS_0 is what load(tk, 0) reads. BI_DI is left out on
        // purpose.
        tk.createSection("SOCKET_PARAMETERS_0");
        tk.selectSection("SOCKET_PARAMETERS_0");
        tk.setText("NAME", "Printer");
        tk.setText("HOST", "10.0.0.9");
        tk.setText("PORT", "9100");
        // p starts with BiDi false, so the later assertTrue shows that load set the flag to true
        // rather than keeping the old value.
        SocketParameters p = new SocketParameters("x", "1.1.1.1", 1);
        p.setBiDi(false);

        p.load(tk, 0);
        assertTrue(p.isBiDi());
        assertEquals(9100, p.getPort());
        // A PORT that is not a number makes load throw instead of keeping the previous 9100.
        tk.setText("PORT", "ninety");
        assertThrows(AppException.class, () -> p.load(tk, 0));
    }
}
