/*
 * Tests FileChooser's filters, path helpers, overwrite question and persistent mode by driving
 * real Swing dialogs through SwingSupport helpers. Choosers are built on the event thread with
 * onEdt. A modal showDialog is started with invokeLater so the test thread stays free to find the
 * dialog, click its buttons and answer the alerts it raises. Results come back through an
 * AtomicInteger that waitUntil polls.
 */
package xes.javalib.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xes.javalib.SwingSupport.alert;
import static xes.javalib.SwingSupport.answer;
import static xes.javalib.SwingSupport.click;
import static xes.javalib.SwingSupport.clickLater;
import static xes.javalib.SwingSupport.dialog;
import static xes.javalib.SwingSupport.onEdt;
import static xes.javalib.SwingSupport.run;
import static xes.javalib.SwingSupport.show;
import static xes.javalib.SwingSupport.shows;
import static xes.javalib.SwingSupport.waitUntil;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileChooserTest {

    private static FileChooser chooser(Path dir, int type, boolean persistent) throws Exception {
        // Extensions are given with and without a leading period, and both must build working
        // filters; "All Files" follows the two given ones.
        return onEdt(() -> new FileChooser("Report", dir.toString(), new String[] {"txt", ".pdf"},
                new String[] {"Text files", "PDF files"}, type, persistent));
    }

    /** J18: the filters are listed; '..' is collapsed; the extension is added to a bare name. */
    @Test
    void j18FiltersPathsAndExtensions(@TempDir Path dir) throws Exception {
        FileChooser ch = chooser(dir, JFileChooser.SAVE_DIALOG, false);
        List<String> descriptions = new ArrayList<String>();
        for (FileFilter f : ch.getChoosableFileFilters())
            descriptions.add(f.getDescription());
        assertEquals(Arrays.asList("Text files", "PDF files", "All Files"), descriptions);
        FileFilter text = ch.getChoosableFileFilters()[0];
        // Matching ignores case but needs the period: "a.TXT" passes, "atxt" does not, and
        // directories pass so they stay browsable.
        assertTrue(text.accept(new File("a.TXT")));
        assertFalse(text.accept(new File("a.pdf")));
        assertFalse(text.accept(new File("atxt")));
        assertTrue(text.accept(dir.toFile()));

        // Both ".." steps cancel out, leaving the selection at dir/report.
        run(() -> ch.setSelectedFile(new File(dir + "/sub/deeper/../../report")));
        assertEquals(dir.resolve("report").toFile(), ch.getSelectedFile());
        assertEquals(dir.toString(), ch.getDirName());
        // A bare name gets a period plus the given extension; null leaves the name as it is.
        assertEquals(dir.resolve("report.txt").toString(), ch.getFullPath("txt"));
        assertEquals("report.txt", ch.getFileName("txt"));
        assertEquals("report", ch.getFileName(null));
    }

    /** J18: saving over an existing file asks Yes/No/Cancel: No keeps the chooser open, Yes approves, Cancel cancels. */
    @Test
    void j18SaveOverAnExistingFileAsks(@TempDir Path dir) throws Exception {
        File existing = Files.createFile(dir.resolve("report.txt")).toFile();
        FileChooser ch = chooser(dir, JFileChooser.SAVE_DIALOG, false);
        // -9 is no JFileChooser option, so waitUntil can only pass once showDialog has returned.
        AtomicInteger result = new AtomicInteger(-9);

        // showDialog blocks while the modal dialog is up, so it is queued on the event thread and
        // its result stored.
        SwingUtilities.invokeLater(() -> result.set(ch.showDialog(null)));
        Dialog d = dialog("Report");
        run(() -> ch.setSelectedFile(existing));
        // clickLater is used because Save opens a modal question that would block a direct click.
        clickLater(d, "Save");
        assertTrue(shows(alert("Question"), "The file " + existing + " already exists. Do you want to replace it?"));
        // No returns to the chooser without closing it, so Save can be pressed again.
        answer("Question", "No");
        assertTrue(d.isShowing());
        clickLater(d, "Save");
        answer("Question", "Yes");
        waitUntil("approval", () -> result.get() == JFileChooser.APPROVE_OPTION);
        assertEquals(JFileChooser.APPROVE_OPTION, ch.getAction());

        // The same chooser is reused to show that Cancel in the question cancels the whole dialog.
        SwingUtilities.invokeLater(() -> result.set(ch.showDialog(null)));
        Dialog again = dialog("Report");
        run(() -> ch.setSelectedFile(existing));
        clickLater(again, "Save");
        answer("Question", "Cancel");
        waitUntil("cancel", () -> result.get() == JFileChooser.CANCEL_OPTION);
        assertEquals(JFileChooser.CANCEL_OPTION, ch.getAction());
    }

    /** J18: a persistent chooser reports each approval and stays open until cancelled. */
    @Test
    void j18PersistentChooserStaysOpen(@TempDir Path dir) throws Exception {
        File file = Files.createFile(dir.resolve("a.pdf")).toFile();
        FileChooser ch = chooser(dir, JFileChooser.OPEN_DIALOG, true);
        List<String> commands = new ArrayList<String>();
        // Each approval fires an ActionEvent whose command is recorded here.
        ch.addActionListener(e -> commands.add(e.getActionCommand()));
        JFrame frame = show(new JLabel("main window"));

        // showNonModalDialog returns at once, so it can be called directly through run.
        run(() -> ch.showNonModalDialog(frame));
        Dialog d = dialog("Report");
        run(() -> ch.setSelectedFile(file));
        // Two approvals in a row each fire ApproveSelection, while the dialog stays up and keeps
        // the selection.
        click(d, "Open");
        click(d, "Open");
        assertEquals(Arrays.asList("ApproveSelection", "ApproveSelection"), commands);
        assertTrue(d.isShowing());
        assertEquals(file, ch.getSelectedFile());

        // Only Cancel closes a persistent chooser, and getAction then reports CANCEL_OPTION.
        click(d, "Cancel");
        assertFalse(d.isShowing());
        assertEquals(JFileChooser.CANCEL_OPTION, ch.getAction());
        run(frame::dispose);
    }
}
