/*
 * Runs the free edition through its own main under a temporary home and waits for its window by
 * title. The tests check that every content component lies inside the window, that captures land
 * in the chosen folder as PNG files until Stop, that Start works again after a run ends on its
 * own, and that each link button hands its URL to the browser. After each test every window is
 * disposed.
 */
package com.zenravio.autoscreencapture;

import static com.zenravio.autoscreencapture.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The free edition, started by its own main.
 */
public class ZenravioAutoScreenCaptureFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ZenravioAutoScreenCaptureFrame frame;

    @Before
    public void start() throws Exception {
        System.setProperty("user.home", tmp.getRoot().getPath());
        // main only starts the window, so the frame is found by polling for its exact title.
        ZenravioAutoScreenCaptureFrame.main(new String[0]);
        frame = waitFor("the free edition's window",
                () -> showing(ZenravioAutoScreenCaptureFrame.class, "Examplesoft Auto Screen Capture 1.0"));
    }

    @After
    public void close() throws Exception {
        disposeAll();
    }

    @Test
    public void opensWithEveryComponentInPlace() throws Exception {
        onEdt(() -> {
            Container content = frame.getContentPane();
            // The content pane must hold exactly 12 direct children, each with a non-empty area
            // that lies fully inside the content area.
            assertEquals(12, content.getComponentCount());
            for (Component c : content.getComponents()) {
                assertTrue(c + " lies in the window",
                        !c.getBounds().isEmpty() && new Rectangle(content.getSize()).contains(c.getBounds()));
            }
            // the banner's image, and the four link buttons below
            assertEquals(500, button(frame, "Examplesoft Auto Screen Capture").getIcon().getIconWidth());
            // Child 1 is the container holding the four link buttons.
            assertEquals(4, ((Container) content.getComponent(1)).getComponentCount());
            return null;
        });
    }

    @Test
    public void capturesIntoTheChosenFolderUntilStop() throws Exception {
        File folder = tmp.newFolder("shots");
        chooseFolder(frame, folder);
        JButton start = button(frame, "Start");
        onEdt(() -> {
            assertEquals(folder.getAbsolutePath(), folderField(frame).getText());
            // the capture interval stays at its default
            find(frame, JSpinner.class).get(1).setValue(1);
            return null;
        });
        // Clicks later on the event thread, so the test thread is free to poll the folder.
        click(start);
        waitFor("two screenshots", () -> folder.list().length >= 2);
        assertStopAndStartLeaveOneRunThenStop(start, folder);
        // Every file the runs wrote must be a PNG.
        assertTrue(Arrays.stream(folder.list()).allMatch(name -> name.endsWith(".png")));
    }

    @Test
    public void startsAgainAfterARunEndsAtItsTimeLimit() throws Exception {
        File folder = tmp.newFolder("shots");
        JButton start = button(frame, "Start");
        onEdt(() -> {
            // Types the path straight into the field instead of using the chooser, and Start
            // accepts it.
            folderField(frame).setText(folder.getPath());
            find(frame, JSpinner.class).get(0).setValue(1);
            return null;
        });
        // time 0: the run ends after its first capture
        click(start);
        // Exactly one file and the label back at Start show that the run ended by itself after one
        // capture.
        waitFor("the first run to end", () -> folder.list().length == 1 && "Start".equals(start.getText()));
        // A second click must add exactly one more file, so a run that ended at its limit leaves
        // Start ready for the next.
        click(start);
        waitFor("the second run's capture", () -> folder.list().length == 2 && "Start".equals(start.getText()));
    }

    @Test
    public void linkButtonsOpenTheirPages() throws Exception {
        clearOpenedUrls();
        // the buttons in order: the banner, then the four links
        assertOpens(button(frame, "Help"), "http://www.examplesoft.example/component/content/article/id/22");
        // The banner is found by its text; each assertOpens waits until its URL appears in the
        // recorded list.
        assertOpens(button(frame, "Examplesoft Auto Screen Capture"), "http://www.examplesoft.example/");
        // Indices 1 to 4 count the buttons as find returns them, after the banner at index 0; the
        // URLs differ, so the list, never cleared between calls, still tells each check apart.
        assertOpens(find(frame, JButton.class).get(1), "http://www.facebook.com/pages/Examplesoft/000000000000000");
        assertOpens(find(frame, JButton.class).get(2),
                "http://www.examplenet.example/index.php?do=/group/examplesoft/forum/");
        assertOpens(find(frame, JButton.class).get(3), "http://twitter.com/examplesoft");
        assertOpens(find(frame, JButton.class).get(4), "http://www.examplesoft.example");
    }
}
