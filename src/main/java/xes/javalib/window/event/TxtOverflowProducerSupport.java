package xes.javalib.window.event;

import java.util.Vector;

/**
 * Keeps the listeners of a <code>TextOverflowProducer</code> and fires its events.
 */
public class TxtOverflowProducerSupport {

    private Vector listeners = new Vector();

    /**
     * The events fired carry their own source, so it is not kept here.
     */
    public TxtOverflowProducerSupport( Object source ) {
    }

    public void addTextOverflowListener( TextOverflowListener listener ) {
        listeners.addElement( listener );
    }

    public void removeTextOverflowListener( TextOverflowListener listener ) {
        listeners.removeElement( listener );
    }

    public void fireTextOverflow( TextOverflowEvent e ) {
        for( int i = 0; i < listeners.size(); i++ )
            ((TextOverflowListener)listeners.elementAt( i )).textOverflow( e );
    }
}
