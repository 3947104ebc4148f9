package xes.javalib.window.event;

import java.util.EventListener;

/**
 * Listens for the overflow of a <code>TextOverflowProducer</code>.
 */
public interface TextOverflowListener extends EventListener {

    public void textOverflow( TextOverflowEvent e );
}
