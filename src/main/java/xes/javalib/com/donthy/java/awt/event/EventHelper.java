/*
 * Lets a subclass send AWT and Swing listener callbacks from many sources on to plain target
 * objects, using reflection on listener interface names built from an integer listener type. add()
 * checks that the source has a public add...Listener method and records the target in m_htArr. For
 * the first target of a source it registers this helper with that source. deliverEvent() finds the
 * targets recorded for the event's source and calls the named method on each. They are either raw
 * objects looked up on every event or Target wrappers whose methods are looked up once, depending
 * on WANT_FAST_EVENT_DELIVERY.
 */
package xes.javalib.com.donthy.java.awt.event;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

abstract public class EventHelper implements EventConstants {
	/**
	 * Selects what the per-source vectors hold: Target wrappers when true, raw target objects when
	 * false. Change it only through the enable/disable methods, so that entries already stored are
	 * converted too.
	 */
	protected boolean WANT_FAST_EVENT_DELIVERY = false;

	/**
	 * Types 0 to 10 map to "java.awt.event." and types 11 to 31 to "javax.swing.event.". For
	 * example, type 12 gives "javax.swing.event." followed by its name-table entry and "Listener",
	 * as built in getListenerName.
	 */
	protected static String getListenerLocation(int iListenerType) {
		if (!validate(iListenerType))
			throw new IllegalArgumentException("Listener Index out of Range.");
		if (iListenerType >= 0 && iListenerType <= 10)
			return "java.awt.event.";
		else if (iListenerType > 10 && iListenerType <= 31)
			return "javax.swing.event.";
		else
			return null;
	}

	protected static boolean validate(int iListenerType) {
		if (iListenerType >= 0 && iListenerType < 32)
			return true;
		return false;
	}

	protected static String getClassName(Class c) {
		String sParamName = c.getName();
		if (sParamName == null)
			return null;
		// A trailing ".class" comes off whole, so "a.b.class" becomes "a.b".
		if (sParamName.endsWith(".class"))
			return sParamName.substring(0, sParamName.length() - 6);
		return sParamName;
	}

	/**
	 * Loads the listener interface by its built name and returns the names of all its public
	 * methods, inherited ones included. If the class cannot be loaded, it prints a stack trace and
	 * returns null.
	 */
	protected static String[] getListOfMethods(int iListenerType) {
		String sListenerName = getListenerName(iListenerType);
		try {
			Class c = Class.forName(sListenerName);
			if (c == null)
				return null;
			Method[] methods = c.getMethods();
			if (methods == null)
				return null;
			String[] saMethodNames = new String[methods.length];
			for (int i = 0; i < saMethodNames.length; i++)
				saMethodNames[i] = methods[i].getName();
			return saMethodNames;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Takes the first parameter type of the interface's first method as the event class.
	 * Target.initialize then uses that one class for every method of the listener, so this works
	 * only if all of the listener's methods take the same event type.
	 */
	protected static Class getListenerParameterClass(int iListenerType) {
		if (!validate(iListenerType))
			throw new IllegalArgumentException("Listener Index out of Range.");
		String sListener = getListenerName(iListenerType);
		if (sListener == null)
			return null;
		try {
			Class cl = Class.forName(sListener);
			Method[] methodsArr = cl.getMethods();
			if (methodsArr == null || methodsArr.length < 1) {
				System.out.println(cl.toString() + " listener does not have any methods.");
				return null;
			}
			Class[] paramTypes = methodsArr[0].getParameterTypes();
			if (paramTypes == null) {
				System.out.println(cl.toString() + ":" + methodsArr[0].toString()
						+ " method does not have any parameters.");
				return null;
			}
			if (paramTypes.length < 1)
				return null;
			return paramTypes[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * For example, a name-table entry X gives "addXListener". The remover below gives
	 * "removeXListener". Neither checks the range, so an index outside the table throws.
	 */
	protected static String getListenerAddMethodName(int iListenerType) {
		return "add" + m_sListenerNames[iListenerType] + "Listener";
	}

	protected static String getListenerRemoverMethodName(int iListenerType) {
		return "remove" + m_sListenerNames[iListenerType] + "Listener";
	}

	protected static String getListenerName(int iListenerType) {
		String sListenerLocation = getListenerLocation(iListenerType);
		return sListenerLocation + m_sListenerNames[iListenerType] + "Listener";
	}

	/**
	 * A target that lacks the method counts as success and returns true without a call. Only a
	 * failed invocation returns false.
	 */
	protected boolean invokeMethod(Object target, String sMethodName,
			Class argClass, Object argument) {
		Method m = getMethod(target, sMethodName, argClass);
		if (m == null)
			return true;
		Object[] params = new Object[1];
		params[0] = argument;
		try {
			m.invoke(target, params);
		} catch (Exception ee) {
			System.out.println("Failed to execute " + sMethodName + " on the target.");
			return false;
		}
		return true;
	}

	/**
	 * Class.getMethod needs an exact, public, one-parameter match on argClass, so a method
	 * declared with a supertype of the event class is not found. Any lookup failure gives null.
	 */
	protected static Method getMethod(Object target, String sMethodName,
			Class argClass) {
		Class targetClass = target.getClass();
		Class[] args = new Class[1];
		args[0] = argClass;
		Method m = null;
		try {
			m = targetClass.getMethod(sMethodName, args);
			return m;
		} catch (NoSuchMethodException nme) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Holds a target object together with the listener methods it implements,
	 * looked up once so events can be delivered without further reflection lookups.
	 */
	class Target {
		/**
		 * Maps each listener method name to the Method found on the target that takes the
		 * listener's event class. Names the target does not implement are never added.
		 */
		private Hashtable m_htMethodCache = new Hashtable();
		private Object m_src = null;
		private Object m_target = null;
		private int m_iListenerType = -1;

		public Target(Object src, Object target, int iListenerType) {
			m_src = src;
			m_target = target;
			m_iListenerType = iListenerType;
			initialize();
		}

		/**
		 * The lookups run once, at construction. If the method list or the parameter class cannot
		 * be resolved, the cache stays empty and every later deliverEvent call becomes a no-op
		 * that returns true.
		 */
		private void initialize() {
			String[] sMethodNames = EventHelper.getListOfMethods(m_iListenerType);
			if (sMethodNames == null || sMethodNames.length < 1)
				return;
			Class cArgClass = EventHelper.getListenerParameterClass(m_iListenerType);
			if (cArgClass == null) {
				System.out.println("Failed to get Class for " + EventHelper.getListenerName(m_iListenerType));
				return;
			}
			for (int i = 0; i < sMethodNames.length; i++) {
				Method m = EventHelper.getMethod(m_target, sMethodNames[i], cArgClass);
				if (m != null)
					m_htMethodCache.put(sMethodNames[i], m);
			}
		}

		/**
		 * A null name returns false. A name with no cached method returns true, since the target
		 * simply does not handle it. Only an exception from the invoked method returns false.
		 */
		public boolean deliverEvent(String sMethodName, Object event) {
			if (sMethodName == null)
				return false;
			Method m = (Method) m_htMethodCache.get(sMethodName);
			if (m == null)
				return true;
			Object[] params = new Object[1];
			params[0] = event;
			try {
				m.invoke(m_target, params);
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		public Object getTarget() {
			return m_target;
		}

		public Object getSource() {
			return m_src;
		}

		public int getListenerType() {
			return m_iListenerType;
		}
	}

	/**
	 * Creates the table for a listener type the first time it is used, so add and remove always
	 * get a table. deliverEvent reads m_htArr directly and so requires an earlier add for that
	 * type.
	 */
	protected Hashtable getHashtable(int iListenerType) {
		Hashtable ht = m_htArr[iListenerType];
		if (ht == null) {
			ht = new Hashtable();
			m_htArr[iListenerType] = ht;
		}
		return ht;
	}

	/**
	 * Has one slot per listener type (0 to 31). Each table maps a source object to the Vector of
	 * its targets.
	 */
	protected Hashtable[] m_htArr = new Hashtable[32];

	public EventHelper() {
	}

	/**
	 * Returns false when source or target is null or nothing was recorded for the source. When the
	 * vector becomes empty, the result comes from unregistering this helper.
	 */
	protected boolean remove(int iListenerType, Object source, Object target) {
		if (source != null && target != null) {
			Hashtable ht = getHashtable(iListenerType);
			if (ht == null)
				return false;
			Vector v = (Vector) ht.get(source);
			if (v == null)
				return false;
			// The vector holds Target wrappers in fast mode and raw targets otherwise; switching
			// modes converts the entries already there.
			if (WANT_FAST_EVENT_DELIVERY) {
				// Fast mode matches by identity and drops every wrapper for the target. The plain
				// branch uses Vector.removeElement, which drops only the first element that equals
				// the target.
				int size = v.size();
				Target t = null;
				// walk backwards so removals do not shift the elements still to be checked
				for (int i = size - 1; i >= 0; i--) {
					t = (Target) v.elementAt(i);
					if (t.getTarget() == target)
						v.removeElementAt(i);
				}
			} else
				v.removeElement(target);
			if (v.size() < 1)
				return disconnectListener(iListenerType, source);
			return true;
		}
		return false;
	}

	/**
	 * Passes this helper itself as the listener argument, so the reflective call succeeds only
	 * when the concrete subclass implements that listener interface. It returns false if the
	 * interface class cannot be loaded or the call throws.
	 */
	protected boolean attachListener(int iListenerType, Object source) {
		String sMethodName = getListenerAddMethodName(iListenerType);
		String sArgName = getListenerName(iListenerType);
		Class cArgClass = null;
		Object argument = this;
		try {
			cArgClass = Class.forName(sArgName);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return invokeMethod(source, sMethodName, cArgClass, argument);
	}

	/**
	 * Mirrors attachListener, using the remove...Listener method to unregister this helper from
	 * the source.
	 */
	protected boolean disconnectListener(int iListenerType, Object source) {
		String sMethodName = getListenerRemoverMethodName(iListenerType);
		String sArgName = getListenerName(iListenerType);
		Class cArgClass = null;
		Object argument = this;
		try {
			cArgClass = Class.forName(sArgName);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return invokeMethod(source, sMethodName, cArgClass, argument);
	}

	/**
	 * The source must have a public add...Listener method whose parameter type is exactly the
	 * listener interface. Any failure, including an out-of-range type, prints a stack trace and
	 * returns false.
	 */
	protected boolean validateSource(Object source, int iListenerType) {
		try {
			String sAddMethodName = getListenerAddMethodName(iListenerType);
			String sListenerName = getListenerName(iListenerType);
			Class componentClass = source.getClass();
			Class listenerClass = Class.forName(sListenerName);
			Method m = componentClass.getMethod(sAddMethodName, listenerClass);
			if (m != null)
				return true;
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns false for a null source or target, or when the first registration with the source
	 * fails. Adding the same target twice stores it twice, so it then receives each event twice.
	 */
	protected boolean add(int iListenerType, Object source, Object target) {
		if (source != null && target != null) {
			if (!validateSource(source, iListenerType))
				throw new IllegalArgumentException(
						"The Component passed does not support this type of operation.");
			Hashtable ht = getHashtable(iListenerType);
			if (ht == null)
				return false;
			Vector targetVector = (Vector) ht.get(source);
			if (targetVector == null) {
				targetVector = new Vector();
				ht.put(source, targetVector);
			}
			// This helper registers with the source for its first target only, so each event
			// reaches each target once, and removing the last target unhooks it.
			if (targetVector.size() < 1 && !attachListener(iListenerType, source))
				return false;
			if (WANT_FAST_EVENT_DELIVERY)
				targetVector.addElement(new Target(source, target, iListenerType));
			else
				targetVector.addElement(target);
			return true;
		}
		return false;
	}

	/**
	 * Only java.util.EventObject events are accepted, and their getSource() value selects the
	 * target vector.
	 */
	protected Object getEventSource(Object e) {
		Object source = null;
		if (e instanceof EventObject)
			source = ((EventObject) e).getSource();
		else {
			System.out.println("Unknown Event Type.");
			throw new IllegalArgumentException("Unknown Event Type.");
		}
		return source;
	}

	/**
	 * sMethodName is the listener callback being relayed, for example "actionPerformed". Each
	 * target of the event's source gets that method called, in the order the targets were added. A
	 * failure is printed and does not stop delivery to the rest.
	 */
	protected void deliverEvent(Object e, int iListenerType, String sMethodName) {
		Hashtable ht = m_htArr[iListenerType];
		if (ht == null)
			throw new IllegalStateException(
					"actionPerformed: Failed to access internal Hashtable.");
		Object source = getEventSource(e);
		if (source == null) {
			System.out.println("Failed to access event source object on the incoming event.");
			return;
		}
		if (WANT_FAST_EVENT_DELIVERY) {
			Vector v = (Vector) ht.get(source);
			Target t = null;
			// v is set: this helper hears only sources it was added to, and it unhooks itself from
			// a source when the last target is removed.
			for (int i = 0; i < v.size(); i++) {
				t = (Target) v.elementAt(i);
				if (t == null) {
					System.out.println("Failed to find the source in the Hashtable.");
					return;
				}
				if (!t.deliverEvent(sMethodName, e))
					System.out.println("Failed to deliver event:" + e.toString() + " to target Object "
							+ t.getTarget());
			}
		} else {
			// This branch looks up the method by the event's exact runtime class. A target method
			// declared for a supertype of the event is therefore skipped, whereas fast mode uses
			// the listener's declared parameter class.
			Vector v = (Vector) ht.get(source);
			Object target = null;
			for (int i = 0; i < v.size(); i++) {
				target = v.elementAt(i);
				if (target != null)
					if (!invokeMethod(target, sMethodName, e.getClass(), e))
						System.out.println("Failed to deliver event:" + e.toString()
								+ " to target Object " + target);
			}
		}
	}

	/**
	 * The flag must be set before convertTargets, which reads it to decide which way to convert.
	 */
	public void enableFastEventDelivery() {
		WANT_FAST_EVENT_DELIVERY = true;
		convertTargets();
	}

	/**
	 * Turns off the Target wrapping, unwrapping the targets already added.
	 */
	public void disnableFastEventDelivery() {
		WANT_FAST_EVENT_DELIVERY = false;
		convertTargets();
	}

	/**
	 * Wraps or unwraps the targets already added, so each matches the delivery mode.
	 */
	private void convertTargets() {
		// Entries already in the current form are left alone, so calling this twice has no further
		// effect. Wrapping builds new Target objects, which repeats the reflective method lookups
		// for every stored target.
		for (int i = 0; i < m_htArr.length; i++) {
			if (m_htArr[i] == null)
				continue;
			for (Enumeration sources = m_htArr[i].keys(); sources.hasMoreElements();) {
				Object source = sources.nextElement();
				Vector v = (Vector) m_htArr[i].get(source);
				for (int j = 0; j < v.size(); j++) {
					Object o = v.elementAt(j);
					if (WANT_FAST_EVENT_DELIVERY && !(o instanceof Target))
						v.setElementAt(new Target(source, o, i), j);
					else if (!WANT_FAST_EVENT_DELIVERY && o instanceof Target)
						v.setElementAt(((Target) o).getTarget(), j);
				}
			}
		}
	}
}
