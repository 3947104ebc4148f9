package xes.javalib.window.event;

import java.util.Vector;

/**
 * Keeps the listeners of a <code>CancelProducer</code> and fires its events.
 */
public class CancelProducerSupport {

    private Object source;
    private Vector listeners = new Vector();

    public CancelProducerSupport( Object source ) {
        this.source = source;
    }

    public void addCancelListener( CancelListener listener ) {
        listeners.addElement( listener );
    }

    public void removeCancelListener( CancelListener listener ) {
        listeners.removeElement( listener );
    }

    public void fireCancel( CancelEvent e ) {
        for( int i = 0; i < listeners.size(); i++ )
            ((CancelListener)listeners.elementAt( i )).cancel( e );
    }
}
