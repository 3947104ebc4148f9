/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves,
 * and for the serial and parallel ports behind it. Only the members that xes.javalib
 * calls. The ports exist in memory; their names come from the system property
 * javax.comm.ports, for example "COM1,LPT1" (names starting with LPT are parallel).
 * Compiled for the tests and the example only; the library jar leaves it out.
 */
package javax.comm;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class CommPortIdentifier {

    public static final int PORT_SERIAL = 1;
    public static final int PORT_PARALLEL = 2;

    /** One identifier a port name, so ownership lasts between lookups */
    private static final Hashtable identifiers = new Hashtable();

    private final String name;
    private final int type;
    private String owner = null;

    private CommPortIdentifier(String name) {
        this.name = name;
        this.type = name.startsWith("LPT") ? PORT_PARALLEL : PORT_SERIAL;
    }

    /** The ports named by the javax.comm.ports property */
    public static synchronized Enumeration getPortIdentifiers() {
        Vector ports = new Vector();
        StringTokenizer names = new StringTokenizer(System.getProperty("javax.comm.ports", ""), ", ");
        while (names.hasMoreTokens()) {
            String name = names.nextToken();
            if (!identifiers.containsKey(name)) {
                identifiers.put(name, new CommPortIdentifier(name));
            }
            ports.addElement(identifiers.get(name));
        }
        return ports.elements();
    }

    public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
        for (Enumeration e = getPortIdentifiers(); e.hasMoreElements();) {
            CommPortIdentifier id = (CommPortIdentifier) e.nextElement();
            if (id.getName().equals(name)) {
                return id;
            }
        }
        throw new NoSuchPortException("No such port: " + name);
    }

    public String getName() {
        return name;
    }

    public int getPortType() {
        return type;
    }

    /**
     * Opens the port for an owner.
     *
     * @throws PortInUseException while another owner holds the port
     */
    public synchronized CommPort open(String appName, int timeout) throws PortInUseException {
        if (owner != null) {
            throw new PortInUseException("Port " + name + " is in use by " + owner);
        }
        owner = appName;
        return type == PORT_PARALLEL ? (CommPort) new ParallelPort(this) : new SerialPort(this);
    }

    synchronized void release() {
        owner = null;
    }
}
