/*
 * Lets TextOverflowListeners register and unregister to hear when an object's text field fills.
 */
package xes.javalib.window.event;

/**
 * A source of <code>TextOverflowEvent</code>s.
 */
public interface TextOverflowProducer {

    public void addTextOverflowListener( TextOverflowListener listener );

    public void removeTextOverflowListener( TextOverflowListener listener );
}
