/*
 * Runs the licensed edition through App.main against a temporary home holding a settings file that
 * sets the edition to 0 and no license key, then waits for the main window whose title ends in
 * Free Trial. Each test drives that window through the Gui helpers, clicking buttons on the event
 * thread, setting spinners, answering dialogs and watching the capture folder or the recorded
 * URLs. After each test every window is disposed, so the next test starts from a fresh App.main.
 */
package com.zenravio.autoscreencapture;

import static com.zenravio.autoscreencapture.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The licensed edition as App starts it, behind the licence check: the settings hold the trial edition
 * that an activation stores, and no licence key.
 */
public class LicensedEditionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainGUIFrame frame;

    @Before
    public void start() throws Exception {
        // Pointing user.home at the per-test folder makes the app read and write its settings
        // there, so no test sees another's state.
        System.setProperty("user.home", tmp.getRoot().getPath());
        File settings = new File(tmp.getRoot(),
                "Library/Application Support/Acme Auto Screen Capture/Acme Auto Screen Capture.ini");
        settings.getParentFile().mkdirs();
        // Written before App.main runs, so edition 0 is read at startup; this is what puts Free
        // Trial, editionNames[0], into the title waited on below.
        Files.writeString(settings.toPath(), Lic.PARAM_LICENSE_KEY_EDITION + "=0\n");
        App.main(new String[0]);
        // Polls every 100 ms for up to 20 seconds, and fails with the window's name if it never
        // shows.
        frame = waitFor("the main window", () -> showing(MainGUIFrame.class, "Acme Auto Screen Capture 1.2 (Free Trial)"));
    }

    @After
    public void close() throws Exception {
        disposeAll();
    }

    /** Start, once choosing a folder has enabled it. */
    private JButton enabledStart() throws Exception {
        // Returning null while Start is disabled makes waitFor keep polling.
        return waitFor("Start to be enabled", () -> button(frame, "Start").isEnabled() ? button(frame, "Start") : null);
    }

    @Test
    public void selectSetsTheFolderAndEnablesStart() throws Exception {
        File folder = tmp.newFolder("shots");
        // Start is disabled until a folder has been chosen.
        assertFalse(button(frame, "Start").isEnabled());
        chooseFolder(frame, folder);
        enabledStart();
        assertEquals(folder.getAbsolutePath(), onEdt(() -> folderField(frame).getText()));
    }

    @Test
    public void capturesUntilStop() throws Exception {
        File folder = tmp.newFolder("shots");
        chooseFolder(frame, folder);
        JButton start = enabledStart();
        onEdt(() -> {
            JSpinner interval = find(frame, JSpinner.class).get(0);
            // Spinner 0 is the capture interval and spinner 1 the duration, both set to 1.
            interval.setValue(1);
            find(frame, JSpinner.class).get(1).setValue(1);
            // the user types 0, and the field commits it as it does on losing focus, unless refused
            JFormattedTextField field = ((JSpinner.DefaultEditor) interval.getEditor()).getTextField();
            // 0 is the edge case: the check at the end expects one capture a second, so the test
            // needs the typed 0 not to take effect.
            field.setText("0");
            try {
                // A refused value throws ParseException, which is an acceptable outcome and is
                // swallowed.
                field.commitEdit();
            } catch (ParseException refused) {
            }
            return null;
        });
        click(start);
        waitFor("two screenshots", () -> folder.list().length >= 2);
        // With the duration at 1, the progress bar's maximum is 60, and a value above 0 shows it
        // advancing.
        assertEquals(60, frame.durationProgressBar.getMaximum());
        assertTrue(frame.durationProgressBar.getValue() > 0);
        assertStopAndStartLeaveOneRunThenStop(start, folder);
    }

    @Test
    public void trialEditionIsLimitedToTwoMinutes() throws Exception {
        File folder = tmp.newFolder("shots");
        chooseFolder(frame, folder);
        JSpinner time = onEdt(() -> find(frame, JSpinner.class).get(1));
        onEdt(() -> {
            // 3 is over the trial's two-minute limit.
            time.setValue(3);
            return null;
        });
        click(enabledStart());
        // Answering No to the limit dialog clamps the duration to 2, starts no run and leaves the
        // folder empty and the label at Start for the next 1.5 seconds.
        assertTrue(answer("Free Trial Limitation", "No").startsWith("There is a limit on the duration for 2 minutes"));
        assertEquals(2, (int) onEdt(time::getValue));
        Thread.sleep(1500);
        assertEquals(0, folder.list().length);
        assertEquals("Start", button(frame, "Start").getText());
    }

    @Test
    public void linksOpenTheirPagesAndLicenseOpensRegistration() throws Exception {
        // Clears the recorded URLs so the contains checks only see this test's clicks.
        clearOpenedUrls();
        assertOpens(button(frame, "Help"), AppDetail.appHelpUrl);
        assertOpens(button(frame, "Free Trial Edition - Upgrade to full edition"), AppDetail.appProLicenseUrl);
        assertOpens(button(frame, "Snapshot Scheduler"), AppDetail.appUrl);
        // Registration opened at the start, since there is no licence key, and once more for License
        click(button(frame, "License"));
        // Two Registration windows must be showing, the one from startup and the one opened by
        // License.
        waitFor("a second Registration", () -> Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof Registration && w.isShowing()).count() == 2);
        // Opening Registration hides the main window.
        waitFor("the main window to hide", () -> !frame.isShowing());
    }
}
