package xes.javalib.com.donthy.javax.swing.event;

import xes.javalib.com.donthy.java.awt.event.EventListener;

/**
 * The Swing-side name of <code>EventListener</code>: routes one listener callback
 * to a method of the target, named at construction.
 *
 * Example: button.addActionListener(new JEventListener(this, "okAction", "actionPerformed"));
 */
public class JEventListener extends EventListener {

	public JEventListener(Object target, String method, String interfaceMethod) {
		super(target, method, interfaceMethod);
	}
}
