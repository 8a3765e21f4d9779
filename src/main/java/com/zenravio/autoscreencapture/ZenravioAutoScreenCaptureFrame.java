/*
 * A Swing window that saves a full-screen PNG to a chosen folder at a fixed interval once Start is
 * pressed, and stops when a time limit in minutes passes or Stop is pressed. initComponents builds
 * the fixed-size frame from lazily created components placed at absolute pixel positions. The
 * Start handler schedules a java.util.Timer task. On the timer's own thread, that task reads the
 * folder field and the time spinner, calls captureScreen and decides whether to stop. The event
 * thread and the timer thread share isRunning, starttime and timer, and the remaining buttons open
 * web pages through Browser.open.
 */
package com.zenravio.autoscreencapture;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ZenravioAutoScreenCaptureFrame extends javax.swing.JFrame {

	private static final long serialVersionUID = 1L;
	private javax.swing.JButton btnTopBanner;
	private javax.swing.JButton btnFacebook;
	private javax.swing.JButton btnTechnimi;
	private javax.swing.JButton btnTwitter;
	private javax.swing.JPanel panelLinks;
	private javax.swing.JButton btnOutputFolder;
	private javax.swing.JTextField txtOutputFolder;
	private javax.swing.JButton btnStart;
	private javax.swing.JButton btnHelp;
	private javax.swing.JButton btnMoreDownloads;
	private javax.swing.JLabel lblOutputFolder;
	private javax.swing.JLabel lblWait;
	private javax.swing.JLabel jLabelCaptureInterval;
	private javax.swing.JSpinner jSpinnerCaptureInterval;
	private javax.swing.JLabel jLabelTime;
	private javax.swing.JSpinner jSpinnerTime;

	/**
	 * Epoch milliseconds when the current run was started. The timer task subtracts it from the
	 * current time to measure elapsed time against the limit.
	 */
	private long starttime;
	/**
	 * Written on the event thread by Start/Stop and on the timer thread when the limit is reached.
	 * volatile makes each thread see the other's latest write.
	 */
	private volatile boolean isRunning;
	/**
	 * Replaced by a new Timer on every Start and cancelled on Stop or when the limit is reached.
	 */
	private Timer timer;

	/**
	 * Class name of the look and feel installLnF tries to set. If it cannot be loaded, the
	 * exception is printed and Swing keeps its default look and feel.
	 */
	private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

	public ZenravioAutoScreenCaptureFrame() {
		super();
		initComponents();

	}

	private void initComponents() {
		setTitle("Examplesoft Auto Screen Capture 1.0");
		setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/ZenravioAutoScreenCaptureIcon.png")));
		setResizable(false);
		// JFrame forwards setLayout and add to its content pane. With no layout manager, every
		// component keeps the bounds its getter sets, measured from the content pane's top-left
		// corner.
		setLayout(null);

		// Each getter creates its component on the first call and returns that same instance on
		// every later call. This is why the handlers and the timer task can call the getters again
		// to reach the live components.
		add(getBtnTopBanner());
		add(getPanelLinks());
		add(getLblWait());
		add(getBtnStart());
		add(getBtnHelp());
		add(getJLabelCaptureInterval());
		add(getJSpinnerCaptureInterval());
		add(getJLabelTime());
		add(getTxtOutputFolder());
		add(getLblOutputFolder());
		add(getJSpinnerTime());
		add(getBtnOutputFolder());

		// main copies this 500x400 size onto the content pane so the absolute bounds fit. For
		// example, the link panel at y 324 with height 76 ends exactly at 400.
		setSize(500, 400);
	}

	private javax.swing.JSpinner getJSpinnerTime() {
		if (jSpinnerTime == null) {

			jSpinnerTime = new javax.swing.JSpinner();
			// The no-argument model starts at 0 with step 1 and no minimum or maximum, so zero and
			// negative limits can be entered.
			jSpinnerTime.setModel(new javax.swing.SpinnerNumberModel());
			jSpinnerTime.setBounds(371, 214, 119, 20);

		}
		return jSpinnerTime;
	}

	private javax.swing.JLabel getJLabelTime() {
		if (jLabelTime == null) {

			jLabelTime = new javax.swing.JLabel();
			jLabelTime.setText("Time in Minutes :");
			jLabelTime.setBounds(260, 215, 96, 14);

		}
		return jLabelTime;
	}

	private javax.swing.JSpinner getJSpinnerCaptureInterval() {
		if (jSpinnerCaptureInterval == null) {

			jSpinnerCaptureInterval = new javax.swing.JSpinner();
			jSpinnerCaptureInterval
					.setModel(new javax.swing.SpinnerNumberModel(1, 1, null, 1));
			jSpinnerCaptureInterval.setBounds(166, 214, 75, 20);

		}
		return jSpinnerCaptureInterval;
	}

	private javax.swing.JLabel getJLabelCaptureInterval() {
		if (jLabelCaptureInterval == null) {

			jLabelCaptureInterval = new javax.swing.JLabel();
			jLabelCaptureInterval.setText("Capture Interval (seconds) :");
			jLabelCaptureInterval.setBounds(16, 217, 149, 14);

		}
		return jLabelCaptureInterval;
	}

	private javax.swing.JLabel getLblWait() {
		if (lblWait == null) {
			lblWait = new javax.swing.JLabel();
			lblWait.setHorizontalAlignment(SwingConstants.CENTER);
			// Resources are looked up from the classpath root because of the leading "/". A
			// missing one makes getResource return null, and the ImageIcon constructor then fails
			// with a NullPointerException.
			lblWait.setIcon(new javax.swing.ImageIcon(getClass()
					.getResource("/wait2.gif")));
			// Starts hidden. Only showWait, hideWait and toggleWait change its visibility.
			lblWait.setVisible(false);
			lblWait.setFocusable(false);
			lblWait.setIconTextGap(0);
			lblWait.setBounds(144, 242, 214, 66);

		}
		return lblWait;
	}

	private javax.swing.JLabel getLblOutputFolder() {
		if (lblOutputFolder == null) {

			lblOutputFolder = new javax.swing.JLabel();
			lblOutputFolder.setText("Output Folder:");
			lblOutputFolder.setBounds(15, 132, 71, 24);

		}
		return lblOutputFolder;
	}

	private javax.swing.JButton getBtnMoreDownloads() {
		if (btnMoreDownloads == null) {
			btnMoreDownloads = new javax.swing.JButton();
			btnMoreDownloads.setIcon(new javax.swing.ImageIcon(getClass()
					.getResource("/more_downloads_small.png")));
			btnMoreDownloads.setToolTipText("More downloands from Examplesoft.");
			btnMoreDownloads.setBorderPainted(false);
			btnMoreDownloads.setOpaque(false);
			btnMoreDownloads.setBorder(null);
			btnMoreDownloads.setContentAreaFilled(false);
			// Setting a rollover icon turns rollover on, so the glow image replaces the normal
			// icon while the pointer is over the button. The content area and border are off, so
			// only the image is drawn.
			btnMoreDownloads.setRolloverIcon(new javax.swing.ImageIcon(
					getClass().getResource("/more_downloads_small_glow.png")));
			btnMoreDownloads.setIconTextGap(0);
			btnMoreDownloads.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btnMoreDownloads.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnMoreDownloadsActionActionPerformed(evt);
				}
			});

		}
		return btnMoreDownloads;
	}

	private javax.swing.JButton getBtnHelp() {
		if (btnHelp == null) {

			btnHelp = new javax.swing.JButton();
			btnHelp.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
			btnHelp.setForeground(Color.red);
			btnHelp.setText("Help");
			btnHelp.setBounds(372, 267, 120, 36);
			btnHelp.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnHelpActionActionPerformed(evt);
				}
			});

		}
		return btnHelp;
	}

	private javax.swing.JButton getBtnStart() {
		if (btnStart == null) {

			btnStart = new javax.swing.JButton();
			btnStart.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
			btnStart.setForeground(Color.black);
			btnStart.setText("Start");
			btnStart.setBounds(13, 268, 120, 36);
			btnStart.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnStartActionActionPerformed(evt);
				}
			});

		}
		return btnStart;
	}

	private javax.swing.JTextField getTxtOutputFolder() {
		if (txtOutputFolder == null) {
			txtOutputFolder = new javax.swing.JTextField();
			txtOutputFolder.setBounds(13, 167, 477, 20);
		}
		return txtOutputFolder;
	}

	private javax.swing.JButton getBtnOutputFolder() {
		if (btnOutputFolder == null) {

			btnOutputFolder = new javax.swing.JButton();
			btnOutputFolder.setText("Select");
			btnOutputFolder.setBounds(417, 131, 72, 24);
			btnOutputFolder.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnOutputFolderActionActionPerformed(evt);
				}
			});

		}
		return btnOutputFolder;
	}

	private JPanel getPanelLinks() {
		if (panelLinks == null) {
			panelLinks = new JPanel();
			panelLinks.setBackground(new Color(255, 254, 215));
			panelLinks.setBounds(0, 324, 500, 76);
			// With a nonzero row count, GridLayout derives the columns from the component count.
			// Four buttons in one row give four cells, each 500 / 4 = 125 pixels wide.
			panelLinks.setLayout(new java.awt.GridLayout(1, 3));
			panelLinks.add(getBtnFacebook());
			panelLinks.add(getBtnTechnimi());
			panelLinks.add(getBtnTwitter());
			panelLinks.add(getBtnMoreDownloads());
		}
		return panelLinks;
	}

	private javax.swing.JButton getBtnTwitter() {
		if (btnTwitter == null) {

			btnTwitter = new javax.swing.JButton();
			btnTwitter.setIcon(new javax.swing.ImageIcon(getClass()
					.getResource("/follow_us_on_twitter_small.png")));
			btnTwitter
					.setToolTipText("Follow us on Twitter for latest tools and news from Examplesoft");
			btnTwitter.setBorderPainted(false);
			btnTwitter.setOpaque(false);
			btnTwitter.setBorder(null);
			btnTwitter.setContentAreaFilled(false);
			btnTwitter
					.setRolloverIcon(new javax.swing.ImageIcon(
							getClass()
									.getResource(
											"/follow_us_on_twitter_small_glow.png")));
			btnTwitter.setIconTextGap(0);
			btnTwitter.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btnTwitter.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnTwitterActionActionPerformed(evt);
				}
			});

		}
		return btnTwitter;
	}

	private javax.swing.JButton getBtnTechnimi() {
		if (btnTechnimi == null) {

			btnTechnimi = new javax.swing.JButton();
			btnTechnimi.setIcon(new javax.swing.ImageIcon(getClass()
					.getResource("/discuss_on_technimi_small.png")));
			btnTechnimi
					.setToolTipText("Discuss on Examplenet, the first Technical Networking site. See what others have to say about the tools of Examplesoft.");
			btnTechnimi.setBorderPainted(false);
			btnTechnimi.setOpaque(false);
			btnTechnimi.setBorder(null);
			btnTechnimi.setContentAreaFilled(false);
			btnTechnimi
					.setRolloverIcon(new javax.swing.ImageIcon(
							getClass()
									.getResource(
											"/discuss_on_technimi_small_glow.png")));
			btnTechnimi.setIconTextGap(0);
			btnTechnimi.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btnTechnimi.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnTechnimiActionActionPerformed(evt);
				}
			});

		}
		return btnTechnimi;
	}

	private javax.swing.JButton getBtnFacebook() {
		if (btnFacebook == null) {
			btnFacebook = new javax.swing.JButton();
			btnFacebook.setIcon(new javax.swing.ImageIcon(getClass()
					.getResource("/become_a_fan_on_facebook_small.png")));
			btnFacebook
					.setToolTipText("Become a fan of Examplesoft on facebook to motivate us bring more free tools for you.");
			btnFacebook.setMaximumSize(new java.awt.Dimension(160, 105));
			btnFacebook.setBorderPainted(false);
			btnFacebook.setOpaque(false);
			btnFacebook.setBorder(null);
			btnFacebook.setContentAreaFilled(false);
			btnFacebook.setRolloverIcon(new javax.swing.ImageIcon(getClass()
					.getResource("/become_a_fan_on_facebook_small_glow.png")));
			btnFacebook.setIconTextGap(0);
			btnFacebook.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btnFacebook.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnFacebookActionActionPerformed(evt);
				}
			});

		}
		return btnFacebook;
	}

	private javax.swing.JButton getBtnTopBanner() {
		if (btnTopBanner == null) {
			btnTopBanner = new javax.swing.JButton();
			btnTopBanner.setIcon(new javax.swing.ImageIcon(getClass()
					.getResource("/ZenravioAutoScreenCaptureBanner.png")));
			btnTopBanner.setToolTipText("Examplesoft Auto Screen Capture");
			btnTopBanner.setOpaque(false);
			btnTopBanner.setBorder(null);
			btnTopBanner.setContentAreaFilled(false);
			btnTopBanner.setBounds(0, 0, 500, 100);
			btnTopBanner.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btnTopBanner.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnTopBannerActionActionPerformed(evt);
				}
			});

		}
		return btnTopBanner;
	}

	/**
	 * Install the preferred Look and Feel to this class.
	 */
	private static void installLnF() {
		try {
			String lnfClassname = PREFERRED_LOOK_AND_FEEL;
			if (lnfClassname == null)
				lnfClassname = UIManager.getCrossPlatformLookAndFeelClassName();
			// Throws if the class cannot be found or is not supported on this platform. The catch
			// below reports it, and startup continues.
			UIManager.setLookAndFeel(lnfClassname);
		} catch (Exception e) {
			System.err
					.println("Cannot install "
							+ PREFERRED_LOOK_AND_FEEL
							+ " on this platform:" + e.getMessage());
		}
	}

	/**
	 * Main entry of the class.
	 */
	public static void main(String[] args) {
		// Runs before any component is created, so every component of the frame is built with the
		// installed look and feel.
		installLnF();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				javax.swing.JFrame frame = new ZenravioAutoScreenCaptureFrame();
				frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
				frame.setTitle("Examplesoft Auto Screen Capture 1.0");
				// The frame's size (500x400) becomes the content pane's preferred size. pack then
				// grows the frame by the title bar and borders, which keeps the usable area at
				// 500x400 for the absolute bounds.
				frame.getContentPane().setPreferredSize(frame.getSize());
				frame.pack();
				// A null argument centres the window on the screen.
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
	}

	/**
	 * Start and Stop share one handler: the first press starts capturing and relabels the button;
	 * a press while running clears isRunning, cancels the timer and sets the label back to "Start",
	 * so a Start right after it runs alone.
	 */
	private void btnStartActionActionPerformed(final java.awt.event.ActionEvent evt) {
		getBtnStart().setText("Stop");
		if (isRunning) {
			isRunning = false;
			timer.cancel();
			getBtnStart().setText("Start");
			return;
		}
		isRunning = true;
		TimerTask task = new TimerTask() {

			@Override
			public void run() {

				try {
					// The name is the folder text, a slash and the current epoch milliseconds.
					// Folder "/tmp/caps" at time 1234 gives "/tmp/caps/1234.png". An empty field
					// gives "/1234.png".
					String filename = getTxtOutputFolder().getText() + "/"
							+ new Date().getTime() + ".png";
					captureScreen(filename);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The limit is compared in milliseconds: 5 minutes gives 5 * 1000 * 60 =
					// 300000. The product is int, so it stays correct up to 35791 minutes. With
					// the default of 0, or a negative limit, the test is true as soon as any time
					// has passed since starttime, so the run ends after the first capture for
					// which that holds.
					int limitMinutes = (Integer) getJSpinnerTime().getValue();
					// Being in finally, this check also runs when captureScreen throws, so a
					// failing capture still ends the run at the limit.
					if (new Date().getTime() - starttime > limitMinutes * 1000
							* 60 || isRunning == false) {
						// Cancelling the Timer ends its thread as well as this task.
						isRunning = false;
						timer.cancel();
						getBtnStart().setText("Start");
					}
				}

			}
		};
		// A cancelled Timer rejects new tasks, so each Start needs a fresh Timer with its own
		// thread.
		timer = new Timer();
		// The spinners use SpinnerNumberModels whose values are Integer, which makes
		// these casts hold. The interval is in seconds: 10 gives a period of 10 * 1000L = 10000
		// ms. The long literal keeps the product from overflowing int. scheduleAtFixedRate rejects
		// a period of zero or less, so the interval spinner's model starts at 1.
		int seconds = (Integer) getJSpinnerCaptureInterval().getValue();
		starttime = new Date().getTime();
		// A delay of 0 takes the first capture at once. Timer runs its tasks one at a time on its
		// single thread. At a fixed rate, runs that start late are followed by catch-up runs in
		// quick succession.
		timer.scheduleAtFixedRate(task, 0L, seconds * 1000L);

	}

	public void captureScreen(String fileName) throws Exception {

		// Uses the default toolkit's screen size, and the rectangle starts at 0,0, so the capture
		// covers the area from the top-left corner at that size.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle screenRectangle = new Rectangle(screenSize);
		// Robot's constructor can throw AWTException, for example in a headless environment. That
		// exception, like an IOException from writing, propagates to the caller; the timer task
		// catches and prints both.
		Robot robot = new Robot();
		BufferedImage image = robot.createScreenCapture(screenRectangle);
		// The file is created or overwritten at the given path. Its folder must already exist for
		// the write to succeed.
		ImageIO.write(image, "png", new File(fileName));

	}

	private void btnOutputFolderActionActionPerformed(ActionEvent evt) {
		// Opens in the user's home directory and lets only directories be chosen.
		JFileChooser fileChooser = new JFileChooser(System.getProperty(
				"user.home"));
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		int returnVal = fileChooser.showOpenDialog(this);
		// Cancelling or closing the dialog leaves the current folder text unchanged. The field
		// stays editable, so the text can also be typed by hand.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			getTxtOutputFolder().setText(
					fileChooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Each link handler opens the system browser through Browser.open, which uses Desktop. Only URI
	 * syntax and I/O failures are caught and printed.
	 */
	private void btnHelpActionActionPerformed(java.awt.event.ActionEvent evt) {
		Browser.open("http://www.examplesoft.example/component/content/article/id/22");
	}

	private void btnTopBannerActionActionPerformed(
			java.awt.event.ActionEvent evt) {
		Browser.open("http://www.examplesoft.example/");
	}

	private void btnFacebookActionActionPerformed(
			java.awt.event.ActionEvent evt) {
		Browser.open("http://www.facebook.com/pages/Examplesoft/000000000000000");
	}

	private void btnTechnimiActionActionPerformed(java.awt.event.ActionEvent evt) {
		Browser.open("http://www.examplenet.example/index.php?do=/group/examplesoft/forum/");
	}

	private void btnTwitterActionActionPerformed(java.awt.event.ActionEvent evt) {
		Browser.open("http://twitter.com/examplesoft");
	}

	private void btnMoreDownloadsActionActionPerformed(
			java.awt.event.ActionEvent evt) {
		Browser.open("http://www.examplesoft.example");
	}

	/**
	 * The visibility is read when the queued runnable runs on the event thread, so two quick calls
	 * flip the label twice and leave it as it was.
	 */
	private void toggleWait() {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (getLblWait().isVisible()) {
						getLblWait().setVisible(false);
					} else {
						getLblWait().setVisible(true);
					}
				}
			});
			// The calling thread pauses 250 ms after queuing the change. If called on the event
			// thread, the change is not shown until the pause ends. An interrupt only cuts the
			// pause short.
			Thread.sleep(250);
		} catch (InterruptedException e) {

		}
	}

	/**
	 * Queues the wait label to become visible on the event thread, then pauses the caller 250 ms,
	 * in the same way as toggleWait.
	 */
	private void showWait() {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					getLblWait().setVisible(true);
				}
			});
			Thread.sleep(250);
		} catch (InterruptedException e) {

		}
	}

	/**
	 * Queues the wait label to be hidden on the event thread and pauses the caller 250 ms. An
	 * interrupt ends the pause early without any other effect.
	 */
	private void hideWait() {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					getLblWait().setVisible(false);
				}
			});
			Thread.sleep(250);
		} catch (InterruptedException e) {

		}
	}

}
