package xes.javalib.window.event;

import java.util.EventListener;

/**
 * Receives status reports, for example from a connection that is being opened.
 */
public interface StatusBarListener extends EventListener {

    public void reportStatus( StatusBarEvent e );
}
