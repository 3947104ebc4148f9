/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves,
 * and for the serial and parallel ports behind it. Only the members that xes.javalib
 * calls. The ports exist in memory; their names come from the system property
 * javax.comm.ports, for example "COM1,LPT1" (names starting with LPT are parallel).
 * Compiled for the tests and the example only; the library jar leaves it out.
 */
package javax.comm;

public class UnsupportedCommOperationException extends Exception {

    public UnsupportedCommOperationException(String message) {
        super(message);
    }
}
