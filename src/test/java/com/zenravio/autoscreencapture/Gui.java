package com.zenravio.autoscreencapture;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Finds the program's windows and components for the tests, and waits for them on the event thread.
 */
final class Gui {

    /**
     * Runs the call on the event thread and waits for it. An exception from the call comes back
     * wrapped by task.get. invokeAndWait refuses to run from the event thread itself.
     */
    static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** Polls on the event thread until the probe gives something other than null or false. */
    static <T> T waitFor(String what, Callable<T> probe) throws Exception {
        // Gives up after 20 s, checking every 100 ms.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            T value = onEdt(probe);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The first showing window of the type, with the title unless that is null. */
    static <T extends Window> T showing(Class<T> type, String title) {
        for (Window w : Window.getWindows()) {
            // Only frames and dialogs have titles; other windows match only when no title is asked
            // for.
            String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
            if (w.isShowing() && type.isInstance(w) && (title == null || title.equals(t))) {
                return type.cast(w);
            }
        }
        return null;
    }

    static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Searches all descendants depth-first; the root itself is not included.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    /** The folder field: the only plain JTextField (a spinner's editor is a JFormattedTextField). */
    static JTextField folderField(Container root) {
        // Fails with NoSuchElementException when the window has no plain text field.
        return find(root, JTextField.class).stream().filter(f -> f.getClass() == JTextField.class).findFirst().get();
    }

    static JButton button(Container root, String text) {
        for (JButton b : find(root, JButton.class)) {
            // The tooltip match finds the icon-only link buttons, which have no text.
            if (text.equals(b.getText()) || text.equals(b.getToolTipText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Clicks later on the event thread, since a click may open a modal dialog. */
    static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    static void chooseFolder(Container window, File folder) throws Exception {
        click(button(window, "Select"));
        JFileChooser chooser = waitFor("the folder chooser", () -> {
            Window dialog = showing(Dialog.class, null);
            // Keeps polling while the first showing dialog holds no chooser.
            return dialog == null || find(dialog, JFileChooser.class).isEmpty() ? null
                    : find(dialog, JFileChooser.class).get(0);
        });
        onEdt(() -> {
            chooser.setSelectedFile(folder);
            chooser.approveSelection();
            return null;
        });
    }

    /**
     * With a run capturing every second, presses the button twice in one go, stopping the run and
     * starting the next, and asserts that the next 3.5 seconds hold one run's captures alone; then
     * stops that run and asserts that no capture follows.
     */
    static void assertStopAndStartLeaveOneRunThenStop(JButton start, File folder) throws Exception {
        // Both clicks run in one event-thread task, so no other event is handled between Stop and
        // Start.
        int taken = onEdt(() -> {
            start.doClick();
            start.doClick();
            return folder.list().length;
        });
        Thread.sleep(3500);
        int more = folder.list().length - taken;
        // Captures at 0, 1, 2 and 3 s make four in 3.5 s. The limit of five leaves room for one
        // capture from the stopped run that was already in progress.
        if (more > 5) {
            throw new AssertionError(more + " captures in 3.5 s at one a second");
        }
        click(start);
        waitFor("the run to stop", () -> "Start".equals(start.getText()));
        int stopped = folder.list().length;
        // 1.5 s is longer than the one-second period, so a run still going would add a file.
        Thread.sleep(1500);
        if (folder.list().length != stopped) {
            throw new AssertionError("captures after Stop");
        }
    }

    /** Waits for the message dialog with the title, presses the button and returns the message. */
    static String answer(String title, String buttonText) throws Exception {
        Dialog dialog = waitFor("dialog " + title, () -> showing(Dialog.class, title));
        String message = onEdt(() -> String.valueOf(find(dialog, JOptionPane.class).get(0).getMessage()));
        click(button(dialog, buttonText));
        waitFor("dialog " + title + " to close", () -> !dialog.isShowing());
        return message;
    }

    /** What the browser stand-in (stubs/browser) has recorded. */
    static List<String> openedUrls() throws Exception {
        // XDG_DATA_HOME must be set. A missing file means nothing has been opened yet.
        Path urls = Path.of(System.getenv("XDG_DATA_HOME"), "opened-urls.txt");
        return Files.exists(urls) ? Files.readAllLines(urls) : Collections.emptyList();
    }

    static void clearOpenedUrls() throws Exception {
        // Clearing the file before a click keeps earlier opens from satisfying assertOpens.
        Files.deleteIfExists(Path.of(System.getenv("XDG_DATA_HOME"), "opened-urls.txt"));
    }

    /** Clicks the button and waits until the browser stand-in has been given the URL. */
    static void assertOpens(AbstractButton button, String url) throws Exception {
        click(button);
        waitFor(url, () -> openedUrls().contains(url));
    }

    static void disposeAll() throws Exception {
        onEdt(() -> {
            // Disposes every window the runtime knows, including hidden ones.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    private Gui() {
    }
}
