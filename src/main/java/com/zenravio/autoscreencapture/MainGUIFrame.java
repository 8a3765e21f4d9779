/*
 * Shows a fixed-size window that saves full-screen PNG screenshots into a chosen folder at a set
 * interval for a set number of minutes. The constructor builds every control through lazy getters
 * on a null layout, then verifyLicense reads the edition and sets the title. Choosing a folder
 * enables Start; Start checks the trial limit, resets the shared counters and schedules a
 * one-second java.util.Timer task. Each tick advances the counters, captures when the interval is
 * reached, updates both progress bars and cancels the timer once the minutes have passed or
 * isRunning is cleared. isRunning, timer and the counters are shared between the Swing event
 * thread and the timer thread.
 */
package com.zenravio.autoscreencapture;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MainGUIFrame extends javax.swing.JFrame {

    private static final long serialVersionUID = 1L;
    private JButton btnTopBanner;
    private JButton btnOutputFolder;
    private JTextField txtOutputFolder;
    private JButton btnStart;
    private JButton btnHelp;
    private JButton btnUpgrade;
    private JLabel lblOutputFolder;
    private JLabel lblWait;
    private JLabel jLabelCaptureInterval;
    private JSpinner jSpinnerCaptureInterval;
    private JLabel jLabelTime;
    private JSpinner jSpinnerTime;
    /**
     * Both bars are written from the timer task on every tick, and reset and re-sized by the Start
     * handler.
     */
    JProgressBar intervalProgressBar;
    JProgressBar durationProgressBar;
    /**
     * The Start handler zeroes these before each run and the timer thread advances them.
     * secondsCounter counts ticks since Start, intervalCounter counts ticks since the last
     * capture, and totalCaptureCounter counts saved captures.
     */
    long secondsCounter = 0L;
    int intervalCounter = 0;
    int totalCaptureCounter = 0;
    /**
     * Wall-clock milliseconds taken just before the timer is scheduled; each tick compares the
     * current time against it to decide when to stop.
     */
    private long starttime;
    /**
     * Volatile because the Stop click writes it on the Swing thread while the timer thread reads
     * and writes it in the task's finally block.
     */
    private volatile boolean isRunning;
    /**
     * A new Timer is created for each run, because a cancelled Timer cannot schedule again.
     */
    private Timer timer;

    /**
     * Creates new form MainGUIFrame
     */
    public MainGUIFrame() {
        // initProp runs before initComponents, so AppDetail.checkDBKeys has run before
        // verifyLicense reads AppDetail properties at the end of component setup.
        initProp();
        initComponents();
    }

    public void initProp() {
        AppDetail.checkDBKeys();

    }

    private void initComponents() {

        setTitle("Snapshot Scheduler 1.0");
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/AppIcon.png")));

        setResizable(false);

        // The look and feel is installed before the getters below create the controls, so they are
        // built with it.
        installLnF();
        // With no layout manager, every component needs explicit bounds, as each getter and panel
        // sets them; the two panels use their own horizontal BoxLayout inside those bounds.
        getContentPane().setLayout(null);
        getContentPane().add(getLblWait());
        getContentPane().add(getBtnStart());
        getContentPane().add(getTxtOutputFolder());
        getContentPane().add(getLblOutputFolder());
        getContentPane().add(getBtnOutputFolder());

        intervalProgressBar = new JProgressBar();
        intervalProgressBar.setBounds(19, 424, 690, 20);
        getContentPane().add(intervalProgressBar);

        durationProgressBar = new JProgressBar();
        durationProgressBar.setBounds(19, 473, 690, 20);
        getContentPane().add(durationProgressBar);

        getContentPane().add(getBtnTopBanner());

        JPanel panelCaptureInterval = new JPanel();
        panelCaptureInterval.setOpaque(false);
        panelCaptureInterval.setBorder(null);
        panelCaptureInterval.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelCaptureInterval.setBounds(19, 250, 320, 36);
        getContentPane().add(panelCaptureInterval);
        panelCaptureInterval.setLayout(new BoxLayout(panelCaptureInterval, BoxLayout.X_AXIS));
        panelCaptureInterval.add(getJLabelCaptureInterval());
        panelCaptureInterval.add(getJSpinnerCaptureInterval());
        getContentPane().add(getPanelTime());
        // getPanelButtons creates btnUpgrade, which updateTitle later uses directly through the
        // field, so this call has to come before verifyLicense.
        getContentPane().add(getPanelButtons());
        // The size is set before the centering below, because centering reads getWidth and
        // getHeight.
        setSize(728, 600);

        // Swing paints components added later underneath earlier ones, so this full-window
        // coloured label, added last, becomes the background behind every control.
        JLabel lblBG = new JLabel();
        lblBG.setBackground(AppDetail.bgColor);
        lblBG.setOpaque(true);
        lblBG.setFont(new Font("Lucida Grande", Font.PLAIN, 13));
        lblBG.setIconTextGap(0);
        lblBG.setBounds(0, 0, 728, 600);
        getContentPane().add(lblBG);

        // Center the Frame form Screen on Starting
        Toolkit tk = Toolkit.getDefaultToolkit();
        //  get the height and width of screen
        Dimension screenSize = tk.getScreenSize();
        // With a 1920 by 1080 screen, the frame lands at ((1920 - 728) / 2, (1080 - 600) / 2) =
        // (596, 240).
        int screenHeight = screenSize.height;
        int screenWidth = screenSize.width;
        // calculate center of screen
        setLocation((screenWidth - getWidth()) / 2,
                (screenHeight - getHeight()) / 2);

        // License checking happens after every control exists, because it ends in updateTitle,
        // which touches btnUpgrade.
        verifyLicense();
        setVisible(true);
    }

    /**
     * The time spinner's model has no bounds, so zero and negative values are accepted; the capture
     * interval's model starts at 1.
     */
    private JSpinner getJSpinnerTime() {
        if (jSpinnerTime == null) {
            jSpinnerTime = new JSpinner();
            jSpinnerTime.setModel(new SpinnerNumberModel());
            // The default of 2 minutes equals the largest duration the Start handler lets the
            // trial edition use.
            jSpinnerTime.setValue(2);
        }
        return jSpinnerTime;
    }

    private JLabel getJLabelTime() {
        if (jLabelTime == null) {
            jLabelTime = new JLabel();
            jLabelTime.setText("Time in Minutes :");
        }
        return jLabelTime;
    }

    private JSpinner getJSpinnerCaptureInterval() {
        if (jSpinnerCaptureInterval == null) {
            jSpinnerCaptureInterval = new JSpinner();
            // The minimum of 1 keeps the interval a valid divisor for the duration bar maximum and
            // for the modulo test in the timer task.
            jSpinnerCaptureInterval.setModel(new SpinnerNumberModel(1, 1, null, 1));
            jSpinnerCaptureInterval.setValue(10);
        }
        return jSpinnerCaptureInterval;
    }

    private JLabel getJLabelCaptureInterval() {
        if (jLabelCaptureInterval == null) {
            jLabelCaptureInterval = new JLabel();
            jLabelCaptureInterval.setHorizontalAlignment(SwingConstants.LEFT);
            jLabelCaptureInterval.setText("Capture Interval (seconds) :");
        }
        return jLabelCaptureInterval;
    }

    private JLabel getLblWait() {
        if (lblWait == null) {
            lblWait = new JLabel();
            lblWait.setHorizontalAlignment(SwingConstants.CENTER);
            lblWait.setIcon(new ImageIcon(getClass().getResource("/wait2.gif")));
            lblWait.setVisible(false);
            lblWait.setFocusable(false);
            lblWait.setIconTextGap(0);
            lblWait.setBounds(249, 298, 214, 66);
        }
        return lblWait;
    }

    private JLabel getLblOutputFolder() {
        if (lblOutputFolder == null) {
            lblOutputFolder = new JLabel();
            lblOutputFolder.setText("Output Folder:");
            lblOutputFolder.setBounds(19, 132, 184, 24);
        }
        return lblOutputFolder;
    }

    private JButton getBtnHelp() {
        if (btnHelp == null) {
            btnHelp = new JButton();
            btnHelp.setOpaque(false);
            btnHelp.setFont(new Font("Lucida Grande", Font.BOLD, 13));
            btnHelp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            btnHelp.setForeground(Color.red);
            btnHelp.setText("Help");
            btnHelp.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    btnHelpActionActionPerformed(evt);
                }
            });
        }
        return btnHelp;
    }

    private JButton getBtnUpgrade() {
        if (btnUpgrade == null) {
            btnUpgrade = new JButton();
            btnUpgrade.setOpaque(false);
            btnUpgrade.setFont(new Font("Lucida Grande", Font.BOLD, 13));
            btnUpgrade.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            btnUpgrade.setText("Upgrade to Full Version");
            btnUpgrade.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    btnUpgradeActionPerformed(evt);
                }
            });
        }
        return btnUpgrade;
    }

    private JButton getBtnStart() {
        if (btnStart == null) {
            btnStart = new JButton();
            // Start stays disabled until the folder chooser returns a directory, so a run never
            // starts with an empty output path.
            btnStart.setEnabled(false);
            btnStart.setOpaque(false);
            btnStart.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            btnStart.setFont(new Font("Tahoma", Font.PLAIN, 18));
            btnStart.setForeground(Color.black);
            btnStart.setText("Start");
            btnStart.setBounds(303, 354, 120, 44);
            btnStart.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    btnStartActionActionPerformed(evt);
                }
            });
        }
        return btnStart;
    }

    private JTextField getTxtOutputFolder() {
        if (txtOutputFolder == null) {
            txtOutputFolder = new JTextField();
            // The field is read-only, so its text comes only from the folder chooser.
            txtOutputFolder.setEditable(false);
            txtOutputFolder.setBounds(19, 167, 690, 20);
        }
        return txtOutputFolder;
    }

    private JButton getBtnOutputFolder() {
        if (btnOutputFolder == null) {
            btnOutputFolder = new JButton();
            btnOutputFolder.setOpaque(false);
            btnOutputFolder.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            btnOutputFolder.setText("Select");
            btnOutputFolder.setBounds(637, 133, 72, 24);
            btnOutputFolder.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    btnOutputFolderActionActionPerformed(evt);
                }
            });
        }
        return btnOutputFolder;
    }

    private JButton getBtnTopBanner() {
        if (btnTopBanner == null) {
            btnTopBanner = new JButton();
            btnTopBanner.setBorderPainted(false);
            btnTopBanner.setIcon(new ImageIcon(getClass().getResource("/Banner.png")));
            btnTopBanner.setToolTipText("Snapshot Scheduler");
            btnTopBanner.setOpaque(false);
            btnTopBanner.setBorder(null);
            btnTopBanner.setContentAreaFilled(false);
            btnTopBanner.setBounds(0, 0, 728, 90);
            btnTopBanner.setCursor(new Cursor(Cursor.HAND_CURSOR));
            btnTopBanner.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    btnTopBannerActionActionPerformed(evt);
                }
            });
        }
        return btnTopBanner;
    }

    private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

    private void installLnF() {

        String lnfClassname = PREFERRED_LOOK_AND_FEEL;
        // Only Windows and Mac get a look and feel set here; any other system keeps the Swing
        // default. A failure only prints a message, and the UI is still built.
        if (System.getProperty("os.name").toLowerCase().indexOf("win") >= 0) {
            try {

                if (lnfClassname == null) {
                    lnfClassname = UIManager.getCrossPlatformLookAndFeelClassName();
                }
                UIManager.setLookAndFeel(lnfClassname);

            } catch (Exception e) {
                System.err.println("Cannot install " + PREFERRED_LOOK_AND_FEEL
                        + " on this platform:" + e.getMessage());
            }
        } else if (System.getProperty("os.name").toLowerCase().indexOf("mac") >= 0) {
            try {

                System.setProperty("apple.laf.useScreenMenuBar", "true");
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                // This refreshes the frame itself, which already exists; the controls are created
                // afterwards and pick up the new look and feel directly.
                SwingUtilities.updateComponentTreeUI(this);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    private void btnStartActionActionPerformed(ActionEvent evt) {

        // The same button both starts and stops capturing. Stopping clears the flag and cancels the
        // timer here, so a Start right after it runs alone.
        if (isRunning) {
            //Stop Recording
            isRunning = false;
            timer.cancel();
            getBtnStart().setText("Start");
            return;
        }

        // Both casts hold because the two SpinnerNumberModels here store Integer values.
        int interval = (int) getJSpinnerCaptureInterval().getValue();
        int duration = (int) getJSpinnerTime().getValue();

        // edition 0 is the trial edition
        if (AppDetail.edition == 0 && duration > 2) {
            String message = "There is a limit on the duration for 2 minutes in Trial version.\n\n Do you want to know more about the full edition, without any limitation.";
            int reply = JOptionPane.showConfirmDialog(null, message, "Free Trial Limitation", JOptionPane.YES_NO_OPTION);
            if (reply == JOptionPane.YES_OPTION) {
                // The reference parameters are joined with "?" when the license URL has no query
                // yet and with "&" when it already has one. For example, base "B" gives
                // "B?ref=app_upgrade&version=V", while "B?x=1" gives
                // "B?x=1&ref=app_upgrade&version=V".
                String upgradeUrl = AppDetail.appProLicenseUrl + "?ref=app_upgrade&version=" + AppDetail.localAppVersion;
                if (AppDetail.appProLicenseUrl.contains("?")) {
                    upgradeUrl = AppDetail.appProLicenseUrl + "&ref=app_upgrade&version=" + AppDetail.localAppVersion;
                }
                Browser.open(upgradeUrl);
            }
            // The spinner is put back to the allowed 2 minutes and the handler returns without
            // starting, so the user has to press Start again.
            getJSpinnerTime().setValue(2);
            return;
        }

        getBtnStart().setText("Stop");
        isRunning = true;
        secondsCounter = 0;
        intervalCounter = 0;
        totalCaptureCounter = 0;

        // The interval bar fills one step per second and empties after each capture, so its
        // maximum is the interval in seconds.
        intervalProgressBar.setMaximum(interval);
        // The duration bar counts captures, not seconds; for example 2 minutes at a 10 second
        // interval gives 2 * 60 / 10 = 12 steps. Integer division drops any remainder; the
        // interval spinner keeps the divisor at 1 or more.
        durationProgressBar.setMaximum(duration * 60 / interval);

        if (Statics.DEBUG) {
            System.out.println("interval = " + interval);
        }
        if (Statics.DEBUG) {
            System.out.println("total = " + (duration * 60 / interval));
        }

        intervalProgressBar.setValue(0);
        durationProgressBar.setValue(0);

        // The first tick fires at once, so secondsCounter is 1 at about 0 s. With a 10 second
        // interval, captures happen at counts 10, 20 and so on, about 9, 19 … seconds after Start.
        // Over 2 minutes that gives counts 10 to 120, which is 12 captures and matches the
        // duration bar maximum.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (Statics.DEBUG) {
                        System.out.println(secondsCounter);
                    }
                    secondsCounter++;
                    intervalCounter++;
                    // Both bars are set before the capture check, so on a capture tick the
                    // interval bar briefly shows full before it is reset to 0 below.
                    intervalProgressBar.setValue(intervalCounter);
                    durationProgressBar.setValue(totalCaptureCounter);
                    if (Statics.DEBUG) {
                        System.out.println("intervalCounter = " + intervalCounter);
                    }
                    if (Statics.DEBUG) {
                        System.out.println("totalCaptureCounter = " + totalCaptureCounter);
                    }
                    if (secondsCounter % interval == 0) {
                        // Each file is named by the current epoch milliseconds inside the chosen
                        // folder, for example folder/1700000000000.png. Captures are about a
                        // second apart, so names do not repeat within a run.
                        String filename = getTxtOutputFolder().getText() + "/" + new Date().getTime() + ".png";
                        captureScreen(filename);
                        intervalCounter = 0;
                        totalCaptureCounter++;
                        intervalProgressBar.setValue(intervalCounter);
                        durationProgressBar.setValue(totalCaptureCounter);
                    }

                } catch (Exception e) {
                    // A failed capture is only printed. The run keeps going, and the finally block
                    // still runs the stop check for this tick.
                    e.printStackTrace();
                } finally {
                    // The minutes are read again on every tick, so changing the spinner during a
                    // run moves the point at which the run ends.
                    int duration = (int) getJSpinnerTime().getValue();
                    // Stop
                    if ((new Date().getTime() - starttime > duration * 1000 * 60) || !isRunning) {
                        isRunning = false;
                        // Cancelling the Timer ends its thread as well as this task.
                        timer.cancel();
                        getBtnStart().setText("Start");
                    }
                }

            }
        };
        // starttime is taken right before scheduling, so the first tick measures elapsed time from
        // about zero.
        timer = new Timer();
        starttime = new Date().getTime();
        // Fixed-rate scheduling at a 1000 ms period runs late ticks in quick succession to catch
        // up, so secondsCounter tracks wall-clock seconds rather than drifting behind after a slow
        // capture.
        timer.scheduleAtFixedRate(task, 0, 1000);

    }

    /**
     * Take screen capture & save to the specified name & location.
     */
    public void captureScreen(String fileName) throws Exception {
        // Capture full screen.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The rectangle starts at 0,0 and is sized from the default Toolkit screen size. A new
        // Robot is made on each call, and its AWTException or the write's IOException goes up to
        // the timer task's catch.
        Rectangle screenRectangle = new Rectangle(screenSize);
        Robot robot = new Robot();
        BufferedImage image = robot.createScreenCapture(screenRectangle);

        // Save captured image to PNG file.
        ImageIO.write(image, "png", new File(fileName));
    }

    private void btnOutputFolderActionActionPerformed(ActionEvent evt) {

        // The chooser opens in the user's home folder and accepts directories only.
        JFileChooser fileChooser = new JFileChooser(System.getProperty("user.home"));
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fileChooser.showOpenDialog(this);
        // Cancelling the dialog leaves both the path and the Start button unchanged. Approving
        // stores the absolute path and enables Start.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            getTxtOutputFolder().setText(fileChooser.getSelectedFile().getAbsolutePath());
            getBtnStart().setEnabled(true);
        }

    }

    /**
     * The help, upgrade and banner handlers each pass one AppDetail URL to Browser.open.
     */
    private void btnHelpActionActionPerformed(ActionEvent evt) {
        Browser.open(AppDetail.appHelpUrl);
    }

    private void btnUpgradeActionPerformed(ActionEvent evt) {
        Browser.open(AppDetail.appProLicenseUrl);
    }

    private void btnTopBannerActionActionPerformed(ActionEvent evt) {
        Browser.open(AppDetail.appUrl);
    }

    private void toggleWait() {
        try {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (getLblWait().isVisible()) {
                        getLblWait().setVisible(false);
                    } else {
                        getLblWait().setVisible(true);
                    }
                }
            });
            Thread.sleep(250);

        } catch (InterruptedException ex) {
        }
    }

    private void showWait() {
        try {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {

                    getLblWait().setVisible(true);

                }
            });
            Thread.sleep(250);

        } catch (InterruptedException ex) {
        }
    }

    private void hideWait() {
        try {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    getLblWait().setVisible(false);
                }
            });
            Thread.sleep(250);

        } catch (InterruptedException ex) {
        }
    }

    public void updateTitle() {
        // The title is the app name plus the version, with the edition name added in parentheses
        // only when Statics has a non-empty name for the current edition.
        if (Statics.editionNames[AppDetail.edition].isEmpty()) {
            setTitle(AppDetail.appName + " " + AppDetail.localAppVersion);
        } else {
            setTitle(AppDetail.appName + " " + AppDetail.localAppVersion + " (" + Statics.editionNames[AppDetail.edition] + ")");
        }
        // The upgrade button shows only while the edition is below AppDetail.edition_max; at the
        // top edition it is hidden but still labelled.
        if (AppDetail.edition < AppDetail.edition_max) {
            btnUpgrade.setText(Statics.editionNames[AppDetail.edition] + " Edition - Upgrade to full edition");
            btnUpgrade.setVisible(true);
        } else {
            btnUpgrade.setText(Statics.editionNames[AppDetail.edition] + " Edition");
            btnUpgrade.setVisible(false);
        }
    }

    public void checkEditionBasedPermission() {
//No use here
    }

    // Returns the absolute path to a temporary directory.
    public static String getTempDirectoryPath() {

        try {
            if (Statics.DEBUG) {
                System.out.println("getTempDirectoryPath");
            }

            // createTempFile reserves a unique name, which the nanoTime suffix varies further.
            // Deleting that file and creating a directory with the same name turns the name into a
            // new, empty temp directory.
            File temp = File.createTempFile("temp", Long.toString(System.nanoTime()));
            if (!temp.delete()) {
                throw new IOException("Could not delete temp file: " + temp.getAbsolutePath());
            }
            if (!temp.mkdir()) {
                throw new IOException("Could not create temp directory: " + temp.getAbsolutePath());
            }
            return (temp.getAbsolutePath());
        } catch (Exception e) {
            return "/";
        }
    }

    public void verifyLicense() {
        if (Statics.DEBUG) {
            System.out.println("verifyLicense");
        }
        // An unregistered install and a registered but unverified one both open the registration
        // window, which also hides this frame.
        if (!Lic.isRegistered()) {
            openRegistrationWindow();
        } else if (!Lic.isVerified()) {
            //Ask for key
            openRegistrationWindow();
        }

        // Whichever branch ran, the edition is then read from the LICENSE_KEY_EDITION property and
        // passed to FeatureController and updateTitle.
        AppDetail.edition = Integer.parseInt(AppDetail.getProperty("LICENSE_KEY_EDITION"));
        FeatureController.setEdition(AppDetail.edition);
        checkEditionBasedPermission();
        updateTitle();

    }

    public void openRegistrationWindow() {
        // Registration receives this frame, and this frame is hidden once the registration window
        // has been shown and centred.
        Registration registration = new Registration(this);
        registration.setVisible(true);

        // Center the Frame form Screen on Starting
        Toolkit tk = Toolkit.getDefaultToolkit();
        //  get the height and width of screen
        Dimension screenSize = tk.getScreenSize();
        int screenHeight = screenSize.height;
        int screenWidth = screenSize.width;
        // calculate center of screen
        registration.setLocation((screenWidth - registration.getWidth()) / 2,
                (screenHeight - registration.getHeight()) / 2);
        setVisible(false);

    }

    public String getWorkingDir() {
        String workingDirectory;
        String OS = (System.getProperty("os.name")).toUpperCase();
        // Only the "WIN" test separates the cases, so every other system, including non-Mac ones,
        // gets the Library/Application Support path under the home folder.
        if (OS.contains("WIN")) {
            //it is simply the location of the "AppData" folder
            workingDirectory = System.getenv("LocalAppData");
        } else {
            //Mac
            workingDirectory = System.getProperty("user.home");
            workingDirectory += "/Library/Application Support";
        }
        if (Statics.DEBUG) {
            System.out.println("workingDirectory = " + workingDirectory);
        }
        return workingDirectory;
    }

    public void deleteDataFile() {
        // The data file path is the working directory, the platform separator, then appSlug plus
        // ".dat".
        String datafile = getWorkingDir() + File.separator + AppDetail.appSlug + ".dat";
        File f = new File(datafile);
        boolean isDeleted = f.delete();
        // If immediate deletion fails, including when the file does not exist, deletion is
        // requested again when the JVM exits.
        if (!isDeleted) {
            f.deleteOnExit();
        }
    }
    private JPanel panelTime;
    private JButton btnLicense;
    private JPanel panelButtons;

    private JPanel getPanelTime() {
        if (panelTime == null) {
            panelTime = new JPanel();
            panelTime.setOpaque(false);
            panelTime.setBorder(null);
            // The duration panel sits at the same height as the capture interval panel, in the
            // right half of the window.
            panelTime.setBounds(391, 250, 320, 36);
            panelTime.setLayout(new BoxLayout(panelTime, BoxLayout.X_AXIS));
            panelTime.add(getJLabelTime());
            panelTime.add(getJSpinnerTime());
        }
        return panelTime;
    }

    private JButton getBtnLicense() {
        if (btnLicense == null) {
            btnLicense = new JButton();
            btnLicense.setOpaque(false);
            btnLicense.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            btnLicense.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The License button opens the same registration window that verifyLicense
                    // uses.
                    openRegistrationWindow();
                }
            });
            btnLicense.setText("License");
            btnLicense.setFont(new Font("Lucida Grande", Font.BOLD, 13));
        }
        return btnLicense;
    }

    private JPanel getPanelButtons() {
        if (panelButtons == null) {
            panelButtons = new JPanel();
            panelButtons.setOpaque(false);
            panelButtons.setBounds(19, 522, 690, 50);
            // Zero rows with three columns puts the License, Upgrade and Help buttons in one row
            // of three equal cells across the panel.
            panelButtons.setLayout(new GridLayout(0, 3, 0, 0));
            panelButtons.add(getBtnLicense());
            panelButtons.add(getBtnUpgrade());
            panelButtons.add(getBtnHelp());
        }
        return panelButtons;
    }
}
