/*
 * Tests Viewer, which is driven through static calls. init sets the parent frame and help file
 * path. showViewer opens the modal "Configure Viewer" dialog and returns true for OK and false for
 * Cancel or closing. store and load carry the settings through a TaggedKeyword, and launchViewer
 * runs the configured program on a file. Because showViewer blocks, open starts it with
 * invokeLater, and its answer lands in an AtomicReference reset to null first.
 */
package xes.javalib.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xes.javalib.SwingSupport.alert;
import static xes.javalib.SwingSupport.answer;
import static xes.javalib.SwingSupport.click;
import static xes.javalib.SwingSupport.clickLater;
import static xes.javalib.SwingSupport.dialog;
import static xes.javalib.SwingSupport.find;
import static xes.javalib.SwingSupport.onEdt;
import static xes.javalib.SwingSupport.run;
import static xes.javalib.SwingSupport.show;
import static xes.javalib.SwingSupport.shows;
import static xes.javalib.SwingSupport.waitUntil;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

class ViewerTest {

    private static final String TITLE = "Configure Viewer";

    private static Dialog open(AtomicReference<Boolean> result) throws Exception {
        // The reset to null keeps waitUntil from passing on an answer left by an earlier opening.
        result.set(null);
        SwingUtilities.invokeLater(() -> result.set(Viewer.showViewer()));
        return dialog(TITLE);
    }

    private static List<XesTextField> fields(Dialog d) {
        // The dialog's first XesTextField holds the program path and the second holds the options.
        return find(d, XesTextField.class);
    }

    private static void edit(Dialog d, String path, String options) throws Exception {
        run(() -> {
            fields(d).get(0).setText(path);
            fields(d).get(1).setText(options);
        });
    }

    /** J21: the dialog edits path and options (OK with checks and alerts, Cancel, Reset); settings persist; the viewer runs on the file. */
    @Test
    void j21ConfigureStoreAndLaunch(@TempDir Path dir) throws Exception {
        Path out = dir.resolve("viewed.txt");
        Path viewer = dir.resolve("my viewer.sh");
        // The script writes its first two arguments, separated by a space, into out. The space in
        // the script's own name checks that a path with spaces still launches.
        Files.write(viewer, Arrays.asList("#!/bin/sh", "echo \"$1 $2\" > '" + out + "'"));
        viewer.toFile().setExecutable(true);
        JFrame frame = show(new JLabel("main window"));
        run(() -> Viewer.init(frame, dir.resolve("absent.html").toString()));
        AtomicReference<Boolean> result = new AtomicReference<Boolean>();

        Dialog d = open(result);
        edit(d, dir.resolve("absent").toString(), "-r");
        // clickLater is used because OK with a missing program opens a modal alert that is
        // answered next.
        clickLater(d, "OK");
        assertTrue(shows(alert(TITLE), "The file " + dir.resolve("absent") + " was not found."));
        answer(TITLE, "OK");
        // The failed check leaves the dialog open for another try.
        assertTrue(d.isShowing());
        edit(d, viewer.toString(), "-r");
        click(d, "OK");
        waitUntil("OK", () -> Boolean.TRUE.equals(result.get()));

        d = open(result);
        // The path accepted by OK is shown again on the next opening.
        assertEquals(viewer.toString(), fields(d).get(0).getText());
        edit(d, "/elsewhere", "-x");
        click(d, "Cancel");
        waitUntil("Cancel", () -> Boolean.FALSE.equals(result.get()));
        d = open(result);
        // Cancel dropped the "/elsewhere" and "-x" edits, so the stored "-r" is shown.
        assertEquals("-r", fields(d).get(1).getText());
        click(d, "Reset");
        // Reset clears the path field in the dialog.
        assertEquals("", fields(d).get(0).getText());
        click(d, "Cancel");

        // The settings go into a TaggedKeyword and come back with load after a fresh init, so the
        // launch below uses them.
        TaggedKeyword tk = new TaggedKeyword();
        Viewer.store(tk);
        run(() -> Viewer.init(frame, null));
        Viewer.load(tk);
        // The apostrophe in the file name checks that the path reaches the program as one
        // argument.
        File report = Files.write(dir.resolve("it's report.txt"), Arrays.asList("x")).toFile();
        Viewer.launchViewer(report.getPath());
        waitUntil("viewer output", () -> Files.exists(out) && out.toFile().length() > 0);
        // A short pause lets the script finish writing before the file is read.
        Thread.sleep(200);
        // Options come first and the file path second, as the script's $1 and $2.
        assertEquals(Arrays.asList("-r " + report.getPath()), Files.readAllLines(out));
        run(frame::dispose);
    }

    /** J21: an unset or missing viewer raises its message, as does no file. */
    @Test
    void j21LaunchErrors(@TempDir Path dir) throws Exception {
        JFrame frame = show(new JLabel("main window"));
        run(() -> Viewer.init(frame, null));
        Viewer.load(new TaggedKeyword());
        // With no viewer set, a file name gives "No viewer is set.", but a null file gives "No
        // file is selected.", so the file is checked first.
        assertEquals("No viewer is set.", assertThrows(AppException.class, () -> Viewer.launchViewer("a.txt")).getMessage());
        assertEquals("No file is selected.", assertThrows(AppException.class, () -> Viewer.launchViewer(null)).getMessage());

        TaggedKeyword tk = new TaggedKeyword();
        // A VIEWER section with VIEWER_FILENAME and PARAMETERS is what load reads; here the
        // program path does not exist.
        tk.createSection("VIEWER");
        tk.selectSection("VIEWER");
        tk.setText("VIEWER_FILENAME", dir.resolve("gone").toString());
        tk.setText("PARAMETERS", "");
        Viewer.load(tk);
        AppException e = assertThrows(AppException.class, () -> Viewer.launchViewer("a.txt"));
        assertEquals("The viewer was not found.", e.getMessage());
        // A missing program is reported with ERROR severity.
        assertEquals(AppException.ERROR, e.getSeverity());
        run(frame::dispose);
    }

    /** J21: Help shows the help file, or its alert when it can't; Browse opens a chooser; closing the window cancels. */
    @Test
    void j21HelpBrowseAndClose(@TempDir Path dir) throws Exception {
        Path help = Files.write(dir.resolve("viewer.html"), Arrays.asList("<html><body>Viewer help</body></html>"));
        JFrame frame = show(new JLabel("main window"));
        run(() -> Viewer.init(frame, dir.resolve("absent.html").toString()));
        AtomicReference<Boolean> result = new AtomicReference<Boolean>();

        Dialog d = open(result);
        // With the help path missing, Help raises an alert instead of a window.
        clickLater(d, "Help");
        assertTrue(shows(alert(TITLE), "The help file could not be shown."));
        answer(TITLE, "OK");
        // init is pointed at a real help file before the dialog is reopened.
        run(() -> Viewer.init(frame, help.toString()));
        d = open(result);
        click(d, "Help");
        // The help window is a Frame titled "Help" and is excluded from application modality, so
        // it stays usable beside the modal dialog; its JEditorPane holds the file's text.
        waitUntil("help window", () -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing()
                && w instanceof Frame && "Help".equals(((Frame) w).getTitle())
                && w.getModalExclusionType() == Dialog.ModalExclusionType.APPLICATION_EXCLUDE
                && find((Frame) w, JEditorPane.class).get(0).getText().contains("Viewer help")));

        clickLater(d, "Browse...");
        // Browse opens a "Select Application" chooser, and cancelling it leaves the configure
        // dialog up.
        Dialog browse = dialog("Select Application");
        clickLater(browse, "Cancel");
        waitUntil("chooser closed", () -> !browse.isShowing());
        assertTrue(d.isShowing());
        Dialog shown = d;
        // Closing the window counts as Cancel: showViewer returns false and the dialog hides.
        run(() -> shown.dispatchEvent(new java.awt.event.WindowEvent(shown, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        waitUntil("closed", () -> Boolean.FALSE.equals(result.get()));
        assertFalse(shown.isShowing());
        open(result);
        click(dialog(TITLE), "Cancel");
        // Disposes every window still open, the help frame included, so none outlive the test.
        for (Window w : Window.getWindows())
            run(w::dispose);
    }
}
