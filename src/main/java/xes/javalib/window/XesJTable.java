/*
 * Builds a table that hands its mouse-release and key-release events to the given listener object,
 * and filters keys so that only Delete, Up and Down get normal handling.
 */
package xes.javalib.window;

import java.awt.event.KeyEvent;

import javax.swing.JTable;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;

public class XesJTable extends JTable
{
    public XesJTable(Object listener, int rowCount, int columnCount)
    {
        super(rowCount, columnCount);

        initialize(listener);
    }

    public XesJTable(Object listener)
    {
        // The implicit JTable() call gives a table with no rows or columns.
        initialize(listener);
    }

    private void initialize(Object listener)
    {
        addMouseListener(new JEventListener(
            listener, "tableMouseReleased", "mouseReleased"
        ));

        addKeyListener(new JEventListener(
            listener, "tableKeyReleased", "keyReleased"
        ));
    }

    protected void processKeyEvent(KeyEvent e)
    {
        int keycode = e.getKeyCode();

        if ((keycode != KeyEvent.VK_DELETE) &&
            (keycode != KeyEvent.VK_UP) &&
            (keycode != KeyEvent.VK_DOWN))
        {
            // Other keys are consumed without calling super, so neither JTable's key bindings nor
            // the key listener added in initialize ever see them.
            e.consume();
        }
        else
        {
            super.processKeyEvent(e);
        }
    }
}
