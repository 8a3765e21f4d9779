/*
 * Builds a fixed-size window with hand-placed components where the user either activates the app
 * with a license key or asks for a free key by name and email. The constructor keeps the main
 * window and builds the layout, and each component comes from a getter that creates it on first
 * call. Register trims the key and passes it to Lic.register: on success it refreshes the main
 * window's title, disposes this window and shows the main one, and on failure it shows an error
 * and stays open. The free-key request sends the app slug, name and email to Lic and only reports
 * the outcome. Closing returns to the main window once registered, and otherwise exits the
 * process.
 */
package com.zenravio.autoscreencapture;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Window to register the app with a license key, or to request a free one
 *
 */
public class Registration extends javax.swing.JFrame {

    private static final long serialVersionUID = 1L;
    /**
     * The window kept hidden while this one is open; it is shown again after a successful Register
     * or on closing when already registered, and its title is refreshed after registering.
     */
    private final MainGUIFrame mainFrame;
    private JLabel lblLicenseKey;
    private JTextField txtLicenseKey;
    private JButton btnRegister;
    private JLabel lblFreeLicenseKey;
    private JLabel lblName;
    private JTextField txtName;
    private JLabel lblEmail;
    private JTextField txtEmail;
    private JButton btnRequestFreeLicenseKey;

    public Registration(MainGUIFrame mainFrame) {
        this.mainFrame = mainFrame;
        // The component fields stay null until here, because the getters called in initComponents
        // create them.
        initComponents();
    }

    private void initComponents() {
        setTitle(AppDetail.appName + " " + AppDetail.localAppVersion + " - Registration");
        // The icon is looked up at the root of the classpath, so the image must be packaged there.
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/AppIcon.png")));
        setResizable(false);
        // Closing without a license ends the app; with one, the main window comes back.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Lic is asked at the moment of closing, so the result reflects any Register that
                // succeeded before the close.
                if (Lic.isRegistered()) {
                    dispose();
                    mainFrame.setVisible(true);
                } else {
                    // Ends the whole JVM with status 0; the hidden main window is never shown to
                    // an unregistered user.
                    System.exit(0);
                }
            }
        });

        // With no layout manager, every component is placed only by its setBounds, and one added
        // without bounds has zero size and stays invisible.
        getContentPane().setLayout(null);
        getContentPane().setBackground(AppDetail.bgColor);
        getContentPane().add(getLblLicenseKey());
        getContentPane().add(getTxtLicenseKey());
        getContentPane().add(getBtnRegister());
        getContentPane().add(getLblFreeLicenseKey());
        getContentPane().add(getLblName());
        getContentPane().add(getTxtName());
        getContentPane().add(getLblEmail());
        getContentPane().add(getTxtEmail());
        getContentPane().add(getBtnRequestFreeLicenseKey());
        // The outer size includes the window frame; the contents reach x = 440 (20 + 420) and y =
        // 230 (the free-key button's 200 + 30).
        setSize(470, 290);
    }

    private JLabel getLblLicenseKey() {
        // Each getter builds its component once and returns the same instance afterwards, so the
        // handlers read the very fields that sit in the layout.
        if (lblLicenseKey == null) {
            lblLicenseKey = new JLabel();
            lblLicenseKey.setFont(new Font("Lucida Grande", Font.BOLD, 13));
            lblLicenseKey.setText("License Key:");
            lblLicenseKey.setBounds(20, 20, 420, 20);
        }
        return lblLicenseKey;
    }

    private JTextField getTxtLicenseKey() {
        if (txtLicenseKey == null) {
            txtLicenseKey = new JTextField();
            txtLicenseKey.setBounds(20, 45, 300, 24);
        }
        return txtLicenseKey;
    }

    private JButton getBtnRegister() {
        if (btnRegister == null) {
            btnRegister = new JButton();
            btnRegister.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            btnRegister.setText("Register");
            btnRegister.setBounds(330, 45, 110, 24);
            // The anonymous listener only forwards to btnRegisterActionPerformed, which holds the
            // logic.
            btnRegister.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    btnRegisterActionPerformed(evt);
                }
            });
        }
        return btnRegister;
    }

    private JLabel getLblFreeLicenseKey() {
        if (lblFreeLicenseKey == null) {
            lblFreeLicenseKey = new JLabel();
            lblFreeLicenseKey.setFont(new Font("Lucida Grande", Font.BOLD, 13));
            lblFreeLicenseKey.setText("No License Key? Request a free one:");
            lblFreeLicenseKey.setBounds(20, 95, 420, 20);
        }
        return lblFreeLicenseKey;
    }

    private JLabel getLblName() {
        if (lblName == null) {
            lblName = new JLabel();
            lblName.setText("Name:");
            lblName.setBounds(20, 125, 80, 24);
        }
        return lblName;
    }

    private JTextField getTxtName() {
        if (txtName == null) {
            txtName = new JTextField();
            txtName.setBounds(100, 125, 340, 24);
        }
        return txtName;
    }

    private JLabel getLblEmail() {
        if (lblEmail == null) {
            lblEmail = new JLabel();
            lblEmail.setText("Email:");
            lblEmail.setBounds(20, 160, 80, 24);
        }
        return lblEmail;
    }

    private JTextField getTxtEmail() {
        if (txtEmail == null) {
            txtEmail = new JTextField();
            txtEmail.setBounds(100, 160, 340, 24);
        }
        return txtEmail;
    }

    private JButton getBtnRequestFreeLicenseKey() {
        if (btnRequestFreeLicenseKey == null) {
            btnRequestFreeLicenseKey = new JButton();
            btnRequestFreeLicenseKey.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            btnRequestFreeLicenseKey.setText("Request Free License Key");
            btnRequestFreeLicenseKey.setBounds(100, 200, 340, 30);
            btnRequestFreeLicenseKey.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    btnRequestFreeLicenseKeyActionPerformed(evt);
                }
            });
        }
        return btnRequestFreeLicenseKey;
    }

    private void btnRegisterActionPerformed(ActionEvent evt) {
        // Trimming keeps spaces picked up when pasting from reaching Lic.register; an empty field
        // is passed as an empty string.
        if (Lic.register(getTxtLicenseKey().getText().trim())) {
            // The title is refreshed before the main window reappears, so it shows up already
            // reflecting the new registration.
            mainFrame.updateTitle();
            dispose();
            mainFrame.setVisible(true);
        } else {
            // On failure the window stays open with the key as typed, so the user can correct it
            // and retry.
            JOptionPane.showMessageDialog(
                    this,
                    "The license could not be activated.\n"
                    + "Please check the License Key and your internet connection, and try again.",
                    "License Activation Failed",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    private void btnRequestFreeLicenseKeyActionPerformed(ActionEvent evt) {
        // Name and email are trimmed but not checked here; empty fields go to Lic as empty
        // strings.
        boolean isSuccess = Lic.requestFreeLicenseKey(AppDetail.appSlug,
                getTxtName().getText().trim(), getTxtEmail().getText().trim());
        // Either outcome only shows a message and the window stays open; the emailed key still has
        // to be entered and registered afterwards.
        if (isSuccess) {
            JOptionPane.showMessageDialog(
                    this,
                    "Your request has been submitted.\n"
                    + "The License Key will be sent to your email.",
                    "Free License Key Requested",
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(
                    this,
                    "The free License Key could not be requested.\n"
                    + "Please check your internet connection, and try again.",
                    "Free License Key Request Failed",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
