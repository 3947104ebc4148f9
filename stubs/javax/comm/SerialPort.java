/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves,
 * and for the serial and parallel ports behind it. Only the members that xes.javalib
 * calls. The ports exist in memory; their names come from the system property
 * javax.comm.ports, for example "COM1,LPT1" (names starting with LPT are parallel).
 * Compiled for the tests and the example only; the library jar leaves it out.
 */
package javax.comm;

public class SerialPort extends CommPort {

    public static final int DATABITS_5 = 5;
    public static final int DATABITS_6 = 6;
    public static final int DATABITS_7 = 7;
    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int STOPBITS_2 = 2;
    public static final int STOPBITS_1_5 = 3;
    public static final int PARITY_NONE = 0;
    public static final int PARITY_ODD = 1;
    public static final int PARITY_EVEN = 2;
    public static final int PARITY_MARK = 3;
    public static final int PARITY_SPACE = 4;
    public static final int FLOWCONTROL_NONE = 0;
    public static final int FLOWCONTROL_RTSCTS_IN = 1;
    public static final int FLOWCONTROL_RTSCTS_OUT = 2;
    public static final int FLOWCONTROL_XONXOFF_IN = 4;
    public static final int FLOWCONTROL_XONXOFF_OUT = 8;

    private int baudRate = 9600;
    private int dataBits = DATABITS_8;
    private int stopBits = STOPBITS_1;
    private int parity = PARITY_NONE;
    private int flowControl = FLOWCONTROL_NONE;

    SerialPort(CommPortIdentifier id) {
        super(id);
    }

    public int getBaudRate() {
        return baudRate;
    }

    public int getDataBits() {
        return dataBits;
    }

    public int getStopBits() {
        return stopBits;
    }

    public int getParity() {
        return parity;
    }

    public int getFlowControlMode() {
        return flowControl;
    }

    /**
     * @throws UnsupportedCommOperationException for a baud rate below 1 or a value that
     *         is none of the DATABITS, STOPBITS or PARITY constants
     */
    public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
            throws UnsupportedCommOperationException {
        if (baudRate < 1 || dataBits < DATABITS_5 || dataBits > DATABITS_8
                || stopBits < STOPBITS_1 || stopBits > STOPBITS_1_5
                || parity < PARITY_NONE || parity > PARITY_SPACE) {
            throw new UnsupportedCommOperationException("Unsupported serial settings: " + baudRate
                    + " baud, " + dataBits + " data bits, stop bits " + stopBits + ", parity " + parity);
        }
        this.baudRate = baudRate;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
    }

    /**
     * @throws UnsupportedCommOperationException for a mode that is not made of the FLOWCONTROL flags
     */
    public void setFlowControlMode(int flowControl) throws UnsupportedCommOperationException {
        int flags = FLOWCONTROL_RTSCTS_IN | FLOWCONTROL_RTSCTS_OUT | FLOWCONTROL_XONXOFF_IN | FLOWCONTROL_XONXOFF_OUT;
        if ((flowControl & ~flags) != 0) {
            throw new UnsupportedCommOperationException("Unsupported flow control: " + flowControl);
        }
        this.flowControl = flowControl;
    }
}
