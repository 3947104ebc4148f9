package xes.javalib.window.event;

import java.util.Vector;

/**
 * Keeps the listeners of a <code>CancelProducer</code> and fires its events.
 */
public class CancelProducerSupport {

    private Vector listeners = new Vector();

    /**
     * The events fired carry their own source, so it is not kept here.
     */
    public CancelProducerSupport( Object source ) {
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
