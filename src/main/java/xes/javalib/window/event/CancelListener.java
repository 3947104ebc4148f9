package xes.javalib.window.event;

import java.util.EventListener;

/**
 * Listens for the cancel requests of a <code>CancelProducer</code>.
 */
public interface CancelListener extends EventListener {

    public void cancel( CancelEvent e );
}
