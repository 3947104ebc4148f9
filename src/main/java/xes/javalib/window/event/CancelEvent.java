package xes.javalib.window.event;

import java.util.EventObject;

/**
 * Tells a <code>CancelListener</code> that the user asked to stop the current work.
 */
public class CancelEvent extends EventObject {

    public CancelEvent( Object source ) {
        super( source );
    }
}
