/*
 * Tests the socket, serial, parallel and file connection panels as they appear on screen. Each
 * panel is filled from a parameters object with setParameters, shown in a frame, edited through
 * its fields, and written back with extractValues or the no-argument setParameters. Refused input
 * is checked through the AppException's message list and severity, and the parameters object is
 * expected to stay unchanged when extraction fails. The IPAddress control is also driven through
 * keyboard focus, to check that a full octet moves the focus on. Every frame shown is recorded so
 * that it can be disposed after the test.
 */
package xes.javalib.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xes.javalib.SwingSupport.find;
import static xes.javalib.SwingSupport.onEdt;
import static xes.javalib.SwingSupport.run;
import static xes.javalib.SwingSupport.show;
import static xes.javalib.SwingSupport.type;
import static xes.javalib.SwingSupport.waitUntil;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.comm.SerialPort;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import xes.javalib.error.AppException;
import xes.javalib.window.NonScrollNumericTextField;
import xes.javalib.window.XesTextField;

class ConnectionPanelsTest {

    /**
     * Frames opened by shown; close disposes them on the dispatch thread after each test so that
     * windows do not pile up across tests.
     */
    private final List<JFrame> frames = new ArrayList<JFrame>();

    @AfterEach
    void close() throws Exception {
        run(() -> frames.forEach(JFrame::dispose));
    }

    private JFrame shown(Component panel) throws Exception {
        JFrame frame = show(panel);
        frames.add(frame);
        return frame;
    }

    /**
     * Checks that every text field got a real size, which requires the frame to have been packed
     * and shown first.
     */
    private static void laidOut(Component panel) throws Exception {
        for (JTextField field : onEdt(() -> find((java.awt.Container) panel, JTextField.class)))
            assertTrue(field.getWidth() > 0 && field.getHeight() > 0, "laid out: " + field);
    }

    private static void setText(JTextField field, String text) throws Exception {
        run(() -> field.setText(text));
    }

    /**
     * Has a public biDiAction(ActionEvent), the method the socket panel is expected to call when
     * its bi-di check box is clicked; it records the box's new selected state.
     */
    public static class BiDiListener {
        final List<Boolean> got = new ArrayList<Boolean>();

        public void biDiAction(ActionEvent e) {
            got.add(((JCheckBox) e.getSource()).isSelected());
        }
    }

    /** J14: shows SocketParameters, writes them back, and the bi-di box calls biDiAction. */
    @Test
    void j14SocketPanelShowsChecksAndWritesBack() throws Exception {
        BiDiListener listener = new BiDiListener();
        SocketConnectionPanel panel = onEdt(() -> new SocketConnectionPanel(listener));
        SocketParameters params = new SocketParameters("Printer", "10.1.2.3", 9100);
        run(() -> panel.setParameters(params));
        shown(panel);
        laidOut(panel);
        // find returns the four octet fields in tree order, from first to last octet.
        List<NonScrollNumericTextField> octets = find(panel, NonScrollNumericTextField.class);
        assertEquals(Arrays.asList("10", "1", "2", "3"), Arrays.asList(octets.get(0).getText(),
                octets.get(1).getText(), octets.get(2).getText(), octets.get(3).getText()));
        assertEquals("Printer", panel.txtName.getText());

        setText(panel.txtName, "Back office");
        // The octet is emptied first so that the typed 77 replaces the 3 instead of being appended
        // to it.
        setText(octets.get(3), "");
        type(octets.get(3), "77");
        // The first check box is taken as the bi-di box. Clicking it once turns it off, which both
        // the listener and the written-back parameters show.
        run(() -> find(panel, JCheckBox.class).get(0).doClick());
        // extractValues runs on the dispatch thread, and its checked AppException is rethrown as
        // an AssertionError so that a refusal fails the test.
        run(() -> {
            try {
                panel.extractValues();
            } catch (AppException e) {
                throw new AssertionError(e);
            }
        });

        // The anonymous subclass runs setBiDi in an initializer so that the expected value fits in
        // one expression.
        assertEquals(new SocketParameters("Back office", "10.1.2.77", 9100) {
            { setBiDi(false); }
        }, params);
        assertEquals(Arrays.asList(false), listener.got);
    }

    /**
     * Runs extractValues on the dispatch thread and returns the AppException it is required to
     * throw.
     */
    private static AppException refused(SocketConnectionPanel panel) throws Exception {
        return onEdt(() -> assertThrows(AppException.class, panel::extractValues));
    }

    /** J14: a refused address or name gives its alert text; 0.0.0.0, 255.255.255.255, octets over 255 and a blank name and address are refused. */
    @Test
    void j14SocketPanelRefusesBadInput() throws Exception {
        SocketConnectionPanel panel = onEdt(() -> new SocketConnectionPanel());
        SocketParameters params = new SocketParameters("Printer", "10.1.2.3", 9100);
        run(() -> panel.setParameters(params));
        shown(panel);

        // 49 characters is one over the device name limit of 48 given in the expected message.
        char[] longName = new char[49];
        Arrays.fill(longName, 'n');
        setText(panel.txtName, new String(longName));
        assertEquals(Arrays.asList("The value of Device name is not valid.",
                "The field can hold no more than 48 characters."), refused(panel).getMsgVector());

        // The name is replaced so that only the address can cause each of the refusals below.
        setText(panel.txtName, "no-such-host.invalid");
        for (String address : new String[] {"0.0.0.0", "255.255.255.255", "10.256.1.1"}) {
            // Each address under test is loaded into the octet fields through setParameters.
            run(() -> panel.setParameters(new SocketParameters("no-such-host.invalid", address, 1)));
            AppException e = refused(panel);
            assertEquals(Arrays.asList("The value of IP address is not valid."), e.getMsgVector(), address);
            assertEquals(AppException.ERROR, e.getSeverity());
        }
        // With the name and all four octets blank, only the address message is expected. The
        // parameters object must still hold its first values, because every extraction in this
        // test failed.
        setText(panel.txtName, "");
        for (JTextField octet : find(panel, NonScrollNumericTextField.class))
            setText(octet, "");
        assertEquals(Arrays.asList("The value of IP address is not valid."), refused(panel).getMsgVector());
        assertEquals(new SocketParameters("Printer", "10.1.2.3", 9100), params);
    }

    /** J14: a full octet moves the focus to the next one; an address fills at most four octets, emptying the rest. */
    @Test
    void j14FullOctetMovesFocusOn() throws Exception {
        // IPAddress is shown alone in its own frame so that focus moves between its octets can be
        // watched.
        IPAddress address = onEdt(IPAddress::new);
        shown(address);
        List<NonScrollNumericTextField> octets = find(address, NonScrollNumericTextField.class);
        run(address::setFocus);
        // Focus changes arrive asynchronously, so the test polls instead of asserting at once.
        waitUntil("focus on the first octet", () -> octets.get(0).isFocusOwner());

        type(octets.get(0), "192");
        waitUntil("focus on the second octet", () -> octets.get(1).isFocusOwner());
        type(octets.get(1), "16");
        // Two digits do not fill an octet, so the focus stays on the second field.
        assertTrue(onEdt(() -> octets.get(1) == KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()));
        // Of the typed 8 and 9, only the 8 fits, so the field reads 168.
        type(octets.get(1), "89");
        assertEquals("168", octets.get(1).getText());

        // An address with five parts fills only the four octets. One with two parts fills two and
        // empties the rest, which extractIPAddress shows as empty parts between the dots.
        run(() -> address.updateIPAddress("10.1.2.3.4"));
        assertEquals("10.1.2.3", address.extractIPAddress());
        run(() -> address.updateIPAddress("10.9"));
        assertEquals("10.9..", address.extractIPAddress());
    }

    /** J15: the serial and parallel panels show their parameters and write them back. */
    @Test
    void j15SerialAndParallelPanels() throws Exception {
        SerialParameters serial = new SerialParameters();
        serial.setPortName("COM2");
        serial.setBaudRate(19200);
        serial.setParity(SerialPort.PARITY_MARK);
        serial.setFlowControlIn(SerialPort.FLOWCONTROL_XONXOFF_IN);
        serial.setFlowControlOut(SerialPort.FLOWCONTROL_RTSCTS_OUT);
        // The panels are built on the dispatch thread, as Swing components should be.
        SerialConnectionPanel serialPanel = onEdt(SerialConnectionPanel::new);
        ParallelParameters parallel = new ParallelParameters("LPT2", 3);
        ParallelConnectionPanel parallelPanel = onEdt(ParallelConnectionPanel::new);
        run(() -> {
            serialPanel.setParameters(serial);
            parallelPanel.setParameters(parallel);
        });
        shown(serialPanel);
        shown(parallelPanel);
        laidOut(serialPanel);

        // The first five text fields, in tree order, are expected to be port, baud rate, flow
        // control in, flow control out and parity.
        List<JTextField> fields = find(serialPanel, JTextField.class);
        assertEquals(Arrays.asList("COM2", "19200", "XON/XOFF", "RTS/CTS", "Mark"),
                Arrays.asList(fields.get(0).getText(), fields.get(1).getText(), fields.get(2).getText(),
                        fields.get(3).getText(), fields.get(4).getText()));
        assertEquals("LPT2", parallelPanel.txtPort.getText());

        // Pointing the panel at a fresh object and then calling setParameters() with no argument
        // writes the typed field texts into it, and the result must equal the original parameters.
        SerialParameters written = new SerialParameters();
        run(() -> {
            serialPanel.setParameters(written);
            find(serialPanel, JTextField.class).get(0).setText("COM2");
            find(serialPanel, JTextField.class).get(1).setText("19200");
            find(serialPanel, JTextField.class).get(2).setText("XON/XOFF");
            find(serialPanel, JTextField.class).get(3).setText("RTS/CTS");
            find(serialPanel, JTextField.class).get(4).setText("Mark");
            serialPanel.setParameters();
            parallelPanel.txtPort.setText("LPT3");
            parallelPanel.setParameters();
        });
        assertEquals(serial, written);
        assertEquals("LPT3", parallel.getPortName());
    }

    /** J15: the file panel writes its path back, and refuses a path over 256 characters with its message. */
    @Test
    void j15FilePanel() throws Exception {
        FileParameters params = new FileParameters("/tmp/out.prn");
        FileConnectionPanel panel = onEdt(FileConnectionPanel::new);
        run(() -> panel.setParameters(params));
        shown(panel);
        laidOut(panel);
        assertEquals("/tmp/out.prn", panel.txtPath.getText());

        // 257 characters is one over the 256 limit given in the expected message.
        char[] path = new char[257];
        Arrays.fill(path, 'p');
        setText(panel.txtPath, new String(path));
        AppException e = onEdt(() -> assertThrows(AppException.class, panel::extractValues));
        assertEquals(Arrays.asList("The value of Default is not valid.",
                "The field can hold no more than 256 characters."), e.getMsgVector());
        // The refused path leaves the parameters object unchanged.
        assertEquals("/tmp/out.prn", params.getPath());

        // 256 characters, exactly the limit, is accepted.
        setText(panel.txtPath, new String(path, 0, 256));
        run(() -> {
            try {
                panel.extractValues();
            } catch (AppException x) {
                throw new AssertionError(x);
            }
        });
        assertEquals(256, params.getPath().length());
        // The path field is an XesTextField, and a length of 256 lies outside 0 to 255, so
        // isValidStr returns false.
        assertFalse(((XesTextField) panel.txtPath).isValidStr(0, 255));
    }
}
