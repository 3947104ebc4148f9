package xes.javalib.com.donthy.java.awt.event;

/**
 * The listener types that EventHelper handles, by index: the name of each
 * <code>&lt;name&gt;Listener</code> interface, 0 to 10 in java.awt.event (those
 * that EventListener implements) and 11 to 31 in javax.swing.event.
 */
public interface EventConstants {
	public static final String[] m_sListenerNames = {
		// java.awt.event
		"Action", "Adjustment", "Component", "Container", "Focus", "Item",
		"Key", "Mouse", "MouseMotion", "Text", "Window",
		// javax.swing.event
		"Ancestor", "Caret", "CellEditor", "Change", "Document", "Hyperlink",
		"InternalFrame", "ListData", "ListSelection", "MenuDragMouse", "MenuKey",
		"Menu", "PopupMenu", "RowSorter", "TableColumnModel", "TableModel",
		"TreeExpansion", "TreeModel", "TreeSelection", "TreeWillExpand", "UndoableEdit"
	};
}
