/*
 * Lets CancelListeners register and unregister for an object's CancelEvents.
 */
package xes.javalib.window.event;

/**
 * A source of <code>CancelEvent</code>s.
 */
public interface CancelProducer {

    public void addCancelListener( CancelListener listener );

    public void removeCancelListener( CancelListener listener );
}
