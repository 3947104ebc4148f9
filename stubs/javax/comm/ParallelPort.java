/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves,
 * and for the serial and parallel ports behind it. Only the members that xes.javalib
 * calls. The ports exist in memory; their names come from the system property
 * javax.comm.ports, for example "COM1,LPT1" (names starting with LPT are parallel).
 * Compiled for the tests and the example only; the library jar leaves it out.
 */
package javax.comm;

public class ParallelPort extends CommPort {

    public static final int LPT_MODE_ANY = 0;
    public static final int LPT_MODE_SPP = 1;
    public static final int LPT_MODE_PS2 = 2;
    public static final int LPT_MODE_EPP = 3;
    public static final int LPT_MODE_ECP = 4;
    public static final int LPT_MODE_NIBBLE = 5;

    private int mode = LPT_MODE_SPP;

    ParallelPort(CommPortIdentifier id) {
        super(id);
    }

    public int getMode() {
        return mode;
    }

    /**
     * @throws UnsupportedCommOperationException for a mode that is none of the LPT_MODE constants
     */
    public void setMode(int mode) throws UnsupportedCommOperationException {
        if (mode < LPT_MODE_ANY || mode > LPT_MODE_NIBBLE) {
            throw new UnsupportedCommOperationException("Unsupported parallel mode: " + mode);
        }
        this.mode = mode;
    }
}
