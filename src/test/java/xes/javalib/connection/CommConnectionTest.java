/*
 * Tests serial and parallel connections against the port names in the javax.comm.ports property,
 * which is set before each test to two serial ports and one parallel port. The serial tests expect
 * settings to reach the opened port, refused settings to be replaced by the port's own values in
 * the parameters object, written data to come back on the input stream, and an open to retry while
 * another connection holds the port. Retry limit and interval are static on Connection, so they
 * are reset after each test to keep the tests independent.
 */
package xes.javalib.connection;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.comm.ParallelPort;
import javax.comm.SerialPort;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommConnectionTest {

    @BeforeEach
    void ports() {
        System.setProperty("javax.comm.ports", "COM1,COM2,LPT1");
    }

    /**
     * The retry settings are static and shared by all tests, so they are put back to 3 tries and
     * interval 5 after each one.
     */
    @AfterEach
    void resetRetries() throws Exception {
        Connection.setRetryLimit(3);
        Connection.setRetryInterval(5);
    }

    private static SerialParameters serial(String port) {
        SerialParameters p = new SerialParameters();
        p.setPortName(port);
        return p;
    }

    /** J11: lists the serial ports, opens one, applies its settings and talks over it. */
    @Test
    void j11SerialOpensAppliesSettingsAndTalks() throws Exception {
        assertArrayEquals(new String[] {"COM1", "COM2"}, SerialConnection.whatsAvailable());
        SerialParameters p = serial("COM1");
        p.setBaudRate(19200);
        p.setParity(SerialPort.PARITY_ODD);
        p.setFlowControlIn(SerialPort.FLOWCONTROL_RTSCTS_IN);
        p.setFlowControlOut(SerialPort.FLOWCONTROL_RTSCTS_OUT);
        SerialConnection c = new SerialConnection(p);

        c.open();
        SerialPort port = (SerialPort) c.port;
        assertEquals(19200, port.getBaudRate());
        assertEquals(SerialPort.PARITY_ODD, port.getParity());
        // The in and out flow control settings are expected to end up combined by bitwise OR into
        // the port's single flow control mode.
        assertEquals(SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT, port.getFlowControlMode());
        c.getOutputStream().write("ping".getBytes());
        byte[] back = new byte[4];
        assertEquals(4, c.getInputStream().read(back));
        assertEquals("ping", new String(back));
        assertEquals(1, c.getType());
        c.close();
        assertTrue(!c.isOpen());
    }

    /** J11: settings the port refuses are replaced by the port's own. */
    @Test
    void j11RefusedSettingsRestoreThePorts() throws Exception {
        SerialParameters p = serial("COM2");
        p.setBaudRate(4800);
        p.setDatabits(9);
        // Flow control 64, 9 data bits and 4800 baud are expected to be refused. After open, the
        // parameters object holds the port's values instead: 9600 baud, 8 data bits and no flow
        // control in either direction.
        p.setFlowControlIn(64);
        SerialConnection c = new SerialConnection("test", 100);
        c.setParameters(p);

        c.open();
        assertEquals(9600, p.getBaudRate());
        assertEquals(SerialPort.DATABITS_8, p.getDatabits());
        assertEquals(SerialPort.FLOWCONTROL_NONE, p.getFlowControlIn());
        assertEquals(SerialPort.FLOWCONTROL_NONE, p.getFlowControlOut());
        c.close();
    }

    /** J11: an open retries while another owner holds the port, and takes it once it is free. */
    @Test
    void j11RetriesWhileThePortIsInUse() throws Exception {
        // The holder is released by the thread below after 1500 ms, and the open of waiting must
        // succeed within three tries at interval 1, reporting each attempt to its status listener.
        Connection.setRetryLimit(3);
        Connection.setRetryInterval(1);
        SerialConnection holder = new SerialConnection("holder", 100);
        holder.setParameters(serial("COM1"));
        holder.open();
        List<String> reports = Collections.synchronizedList(new ArrayList<String>());
        SerialConnection waiting = new SerialConnection("waiting", 100);
        waiting.setParameters(serial("COM1"));
        waiting.addStatusBarListener(e -> reports.add(e.getStatusMessage()));

        new Thread(() -> {
            try {
                Thread.sleep(1500);
                holder.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        // Expected to return only once the holder has closed COM1, retrying in the meantime.
        waiting.open();

        assertTrue(waiting.isOpen());
        assertEquals("Connection attempt 1 of 3", reports.get(0));
        waiting.close();

        // With no retries, an open on a held port is expected to fail at once with a message that
        // mentions in use.
        Connection.setRetryLimit(0);
        holder.open();
        ConnectionException e = assertThrows(ConnectionException.class, waiting::open);
        assertTrue(e.getMessage().contains("in use"), e.getMessage());
        holder.close();
        // COM9 is not among the listed ports, and a connection with no parameters cannot open;
        // each is expected to fail with an exact message.
        assertEquals("There is no port named COM9.",
                assertThrows(ConnectionException.class, () -> new SerialConnection(serial("COM9")).open()).getMessage());
        assertEquals("No serial port parameters are set.",
                assertThrows(ConnectionException.class, () -> new SerialConnection().open()).getMessage());
    }

    /** J12: lists the parallel ports, opens one and sets its mode, keeping the port's on refusal. */
    @Test
    void j12ParallelOpensAndSetsTheMode() throws Exception {
        assertArrayEquals(new String[] {"LPT1"}, ParallelConnection.whatsAvailable());
        ParallelParameters p = new ParallelParameters("LPT1", 0);
        // Choice 4 is expected to map to ECP mode, which the opened port then reports.
        p.mapChoiceToMode(4);
        ParallelConnection c = new ParallelConnection(p);

        c.open();
        assertEquals(ParallelPort.LPT_MODE_ECP, ((ParallelPort) c.port).getMode());
        assertEquals("ECP", p.getModeString());
        c.close();

        // Mode 9 is expected to be refused, leaving the parameters with the port's SPP mode.
        p.setMode(9);
        c.open();
        assertEquals(ParallelPort.LPT_MODE_SPP, p.getMode());
        c.close();
        assertEquals("No parallel port parameters are set.",
                assertThrows(ConnectionException.class, () -> new ParallelConnection("app", 10).open()).getMessage());
        assertEquals("There is no port named LPT9.", assertThrows(ConnectionException.class,
                () -> new ParallelConnection(new ParallelParameters("LPT9", 0)).open()).getMessage());
    }
}
