/*
 * Adapts eleven AWT listener interfaces to a single method on a target object, so one instance can
 * be registered for any of these event kinds. The constructor fixes which interface callback
 * counts (methName) and which target method receives the event (action). Every callback compares
 * its own name to methName and, only on a match, calls invoke. invoke finds the action method by
 * the event's runtime class and calls it on the target.
 */
package xes.javalib.com.donthy.java.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EventListener implements ActionListener, AdjustmentListener,
		ComponentListener, ContainerListener, FocusListener, ItemListener,
		KeyListener, MouseListener, MouseMotionListener, TextListener,
		WindowListener {
	/**
	 * target receives the calls, action names the method called on it, and methName names the only
	 * interface callback that triggers the call.
	 */
	protected Object target;
	protected String action;
	protected String methName;

	/**
	 * construct an EventListener
	 * @param target The object that the method will be invoked on.
	 * @param method The method that will be invoked when the event is fired.
	 * @param interfaceMethod The EventListener interface method name that will trigger
	 * the call on the method specified on the target object.
	 * 
	 * Example: EventListener l = new EventListener(myObj, "buttonPressed", "actionPerformed");
	 * 
	 * The actionPerformed method will be triggered by the ActionEvent and the event
	 * will be passed through to the target object on the buttonPressed method.
	 */
	public EventListener(Object target, String method, String interfaceMethod) {
		this.target = target;
		action = method;
		methName = interfaceMethod;
		Class thisClass = this.getClass();
		// Both checks compare names only, so any public method with that name passes, whatever its
		// parameters. A target without a one-argument overload for the event class is reported
		// only when an event arrives.
		if (!validate(thisClass, interfaceMethod))
			throw new IllegalArgumentException("Interface Method = " + interfaceMethod
					+ " is not a method on this Object.");
		Class targetClass = target.getClass();
		if (!validate(targetClass, method))
			throw new IllegalArgumentException("Method = " + method
					+ " is not a method on the specified target Object.");
	}

	/**
	 * Scans all public methods of c, inherited ones included, and returns true at the first one
	 * whose name equals methodName. A null class returns false.
	 */
	protected boolean validate(Class c, String methodName) {
		if (c == null)
			return false;
		Method[] allMethods = c.getMethods();
		if (allMethods == null || allMethods.length < 1)
			return false;
		for (int i = 0; i < allMethods.length; i++) {
			Method m = allMethods[i];
			if (m != null) {
				String sMethodName = m.getName();
				if (sMethodName == null)
					return false;
				if (sMethodName.equals(methodName))
					return true;
			}
		}
		return false;
	}

	protected Method getMethod(String name, Class[] arg) throws Exception {
		return target.getClass().getMethod(name, arg);
	}

	/**
	 * The lookup needs an exact parameter match on the event's runtime class. For example, with
	 * methName "windowClosing" the target needs a public action(WindowEvent); an action(AWTEvent)
	 * would not be found.
	 */
	protected void invoke(Object arg) {
		try {
			Method m = getMethod(action, new Class[] { arg.getClass() });
			m.invoke(target, arg);
		} catch (NoSuchMethodException ne) {
			// A missing method is reported with the signature the target needs, and the event is
			// dropped.
			System.out.println("please implement:   public void " + action
					+ "(" + arg.getClass().getName() + ")  on class "
					+ target.getClass().getName());
		} catch (InvocationTargetException e1) {
			// An exception thrown inside the target's method arrives wrapped. The stack trace of
			// the underlying exception is printed, not that of the wrapper.
			e1.getTargetException().printStackTrace();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Every callback follows this pattern: it forwards the event only if its own name equals
	 * methName, and otherwise ignores the event.
	 */
	public void windowOpened(WindowEvent e) {
		if (methName.equals("windowOpened"))
			invoke(e);
	}

	public void windowIconified(WindowEvent e) {
		if (methName.equals("windowIconified"))
			invoke(e);
	}

	public void windowDeiconified(WindowEvent e) {
		if (methName.equals("windowDeiconified"))
			invoke(e);
	}

	public void windowDeactivated(WindowEvent e) {
		if (methName.equals("windowDeactivated"))
			invoke(e);
	}

	public void windowClosing(WindowEvent e) {
		if (methName.equals("windowClosing"))
			invoke(e);
	}

	public void windowClosed(WindowEvent e) {
		if (methName.equals("windowClosed"))
			invoke(e);
	}

	public void windowActivated(WindowEvent e) {
		if (methName.equals("windowActivated"))
			invoke(e);
	}

	public void textValueChanged(TextEvent e) {
		if (methName.equals("textValueChanged"))
			invoke(e);
	}

	public void mouseReleased(MouseEvent e) {
		if (methName.equals("mouseReleased"))
			invoke(e);
	}

	public void mousePressed(MouseEvent e) {
		if (methName.equals("mousePressed"))
			invoke(e);
	}

	public void mouseMoved(MouseEvent e) {
		if (methName.equals("mouseMoved"))
			invoke(e);
	}

	public void mouseExited(MouseEvent e) {
		if (methName.equals("mouseExited"))
			invoke(e);
	}

	public void mouseEntered(MouseEvent e) {
		if (methName.equals("mouseEntered"))
			invoke(e);
	}

	public void mouseDragged(MouseEvent e) {
		if (methName.equals("mouseDragged"))
			invoke(e);
	}

	public void mouseClicked(MouseEvent e) {
		if (methName.equals("mouseClicked"))
			invoke(e);
	}

	public void keyTyped(KeyEvent e) {
		if (methName.equals("keyTyped"))
			invoke(e);
	}

	public void keyReleased(KeyEvent e) {
		if (methName.equals("keyReleased"))
			invoke(e);
	}

	public void keyPressed(KeyEvent e) {
		if (methName.equals("keyPressed"))
			invoke(e);
	}

	public void itemStateChanged(ItemEvent e) {
		if (methName.equals("itemStateChanged"))
			invoke(e);
	}

	public void focusLost(FocusEvent e) {
		if (methName.equals("focusLost"))
			invoke(e);
	}

	public void focusGained(FocusEvent e) {
		if (methName.equals("focusGained"))
			invoke(e);
	}

	public void componentShown(ComponentEvent e) {
		if (methName.equals("componentShown"))
			invoke(e);
	}

	public void componentResized(ComponentEvent e) {
		if (methName.equals("componentResized"))
			invoke(e);
	}

	/**
	 * componentAdded and componentRemoved pass a ContainerEvent, so for them the target's method
	 * must take ContainerEvent rather than ComponentEvent.
	 */
	public void componentRemoved(ContainerEvent e) {
		if (methName.equals("componentRemoved"))
			invoke(e);
	}

	public void componentMoved(ComponentEvent e) {
		if (methName.equals("componentMoved"))
			invoke(e);
	}

	public void componentHidden(ComponentEvent e) {
		if (methName.equals("componentHidden"))
			invoke(e);
	}

	public void componentAdded(ContainerEvent e) {
		if (methName.equals("componentAdded"))
			invoke(e);
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		if (methName.equals("adjustmentValueChanged"))
			invoke(e);
	}

	public void actionPerformed(ActionEvent e) {
		if (methName.equals("actionPerformed"))
			invoke(e);
	}
}
