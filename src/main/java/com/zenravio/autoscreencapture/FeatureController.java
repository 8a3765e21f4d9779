/*
 * Keeps a static FREE_UPDATE flag set from an edition number and shows error dialogs titled with
 * the app name and version when a feature is unavailable.
 */
package com.zenravio.autoscreencapture;

import javax.swing.JOptionPane;

/**
 * This class help to control the features of the app
 *
 *
 */
public class FeatureController {

    public static boolean FREE_UPDATE = false;

    public FeatureController() {
    }

    /**
     * Set the edition of App customer has bought.
     *
     * @param edition
     */
    public static void setEdition(int edition) {
        // Editions 0 and 1 both set FREE_UPDATE to true; any other value leaves the flag as it
        // was, which is false by default.
        switch (edition) {
            case 0: {
                FREE_UPDATE = true;
                break;
            }
            case 1: {
                FREE_UPDATE = true;
                break;
            }
        }
    }

    public static void showFeatureNotAvailable() {
        JOptionPane.showMessageDialog(
                null, "This feature not supported in this editon. Please upgrade",
                AppDetail.appName + " " + AppDetail.localAppVersion, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Same dialog as the no-argument version, but with caller-supplied text.
     */
    public static void showFeatureNotAvailable(String message) {
        JOptionPane.showMessageDialog(
                null, message, AppDetail.appName + " " + AppDetail.localAppVersion, JOptionPane.ERROR_MESSAGE);
    }
}
