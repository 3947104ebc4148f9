package xes.javalib.window.event;

import java.util.EventObject;

/**
 * Tells that a text field has become full.
 */
public class TextOverflowEvent extends EventObject {

    public TextOverflowEvent( Object source ) {
        super( source );
    }
}
