/*
 * Tests two window classes. XesJTable passes only some keys on and reports key and mouse releases
 * to a listener object. XesPanel's constructors choose its insets, a titled border and an optional
 * framed image. The table test sends synthetic key events to a shown table. The panel test paints
 * each panel into a 200 by 100 image and reads single pixels where a border line or the image
 * should fall.
 */
package xes.javalib.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static xes.javalib.SwingSupport.key;
import static xes.javalib.SwingSupport.onEdt;
import static xes.javalib.SwingSupport.run;
import static xes.javalib.SwingSupport.show;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

class TableAndPanelTest {

    /**
     * Records which releases reach it: "mouse", or the key text such as "Down".
     */
    public static class TableListener {
        final List<String> got = new ArrayList<String>();

        public void tableMouseReleased(MouseEvent e) {
            got.add("mouse");
        }

        public void tableKeyReleased(KeyEvent e) {
            got.add(KeyEvent.getKeyText(e.getKeyCode()));
        }
    }

    /** J22: only Delete, Up and Down reach the table; the listener hears of releases. */
    @Test
    void j22KeyLimitedTable() throws Exception {
        TableListener listener = new TableListener();
        XesJTable table = onEdt(() -> new XesJTable(listener, 3, 2));
        JFrame frame = show(table);
        // Selecting the first cell gives the arrow keys a starting row.
        run(() -> table.changeSelection(0, 0, false, false));

        key(table, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN);
        key(table, KeyEvent.KEY_RELEASED, KeyEvent.VK_DOWN);
        assertEquals(1, table.getSelectedRow());
        // A, F2 and End are swallowed: A's release is not heard, F2 starts no edit and End leaves
        // the row alone.
        key(table, KeyEvent.KEY_PRESSED, KeyEvent.VK_A);
        key(table, KeyEvent.KEY_RELEASED, KeyEvent.VK_A);
        key(table, KeyEvent.KEY_PRESSED, KeyEvent.VK_F2);
        key(table, KeyEvent.KEY_PRESSED, KeyEvent.VK_END);
        assertFalse(table.isEditing());
        assertEquals(1, table.getSelectedRow());
        key(table, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
        // Up moves back to row 0. A Delete release is passed to the listener even with no press
        // before it.
        key(table, KeyEvent.KEY_RELEASED, KeyEvent.VK_DELETE);
        assertEquals(0, table.getSelectedRow());
        run(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false)));

        // Only the permitted key releases and the mouse release were heard, in that order.
        assertEquals(Arrays.asList("Down", "Delete", "mouse"), listener.got);
        run(frame::dispose);
    }

    /**
     * Paints off screen on the event thread at a fixed 200x100 size over light gray, so pixel
     * checks do not depend on the screen.
     */
    private static BufferedImage paint(XesPanel panel) throws Exception {
        return onEdt(() -> {
            panel.setSize(200, 100);
            panel.setBackground(Color.lightGray);
            BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            panel.paint(g);
            g.dispose();
            return image;
        });
    }

    /** J23: insets as given; the titled border is etched or 3D; the image is drawn inside. */
    @Test
    void j23LayoutPanel() throws Exception {
        // The four ints give insets in top, left, bottom, right order, and a title followed by a
        // layout gives 23 on every side.
        assertEquals(new Insets(1, 2, 3, 4), new XesPanel(1, 2, 3, 4, new BorderLayout()).getInsets());
        assertEquals(new Insets(23, 23, 23, 23), new XesPanel("Title", new BorderLayout()).getInsets());
        XesPanel plain = new XesPanel(new BorderLayout());
        plain.setBorder(new EmptyBorder(5, 6, 7, 8));
        // A border set later decides the insets instead of the panel's own.
        assertEquals(new Insets(5, 6, 7, 8), plain.getInsets());

        // Layout then title draws an etched line, gray over white, at y 8 and 9. At x 12 the
        // background shows instead.
        BufferedImage etched = paint(new XesPanel(new BorderLayout(), "Title"));
        assertEquals(Color.gray.getRGB(), etched.getRGB(150, 8));
        assertEquals(Color.white.getRGB(), etched.getRGB(150, 9));
        assertEquals(Color.lightGray.getRGB(), etched.getRGB(12, 8));

        // Title then layout gives a 3D border, darker gray along the top and lighter gray along
        // the bottom at y 88.
        BufferedImage sunken = paint(new XesPanel("Title", new BorderLayout()));
        assertEquals(Color.gray.darker().getRGB(), sunken.getRGB(150, 8));
        assertEquals(Color.gray.brighter().getRGB(), sunken.getRGB(150, 88));

        BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 4, 4);
        g.dispose();
        // With no image the centre is not red; after updateImage the 4x4 red image must be
        // stretched over the inside to reach (50, 50).
        XesPanel framed = new XesPanel(null, true, 10, 10, 10, 10);
        assertNotEquals(Color.red.getRGB(), paint(framed).getRGB(50, 50));
        framed.updateImage(red);
        assertEquals(Color.red.getRGB(), paint(framed).getRGB(50, 50));
        assertEquals(Color.gray.brighter().getRGB(), paint(framed).getRGB(150, 8));
    }
}
