/*
 * Starts the application. main fills the shared static fields of AppDetail with name, slug, links,
 * version, platform and background colour, then constructs App, whose constructor queues creation
 * of MainGUIFrame on the Swing event dispatch thread.
 */
package com.zenravio.autoscreencapture;

import java.awt.Color;

import javax.swing.SwingUtilities;

public class App {

    public App() {
        // Swing components must be built on the event dispatch thread, so the frame is created
        // inside invokeLater rather than on the main thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                new MainGUIFrame();
            }
        });
    }

    public static void main(String[] args) {
        AppDetail.appName = "Acme Auto Screen Capture";
        AppDetail.appSlug = "acme-auto-screen-capture";
        AppDetail.appUrl
                = "http://vendor.example/apps/windows/"
                + AppDetail.appSlug + "/?utm_source=app&utm_medium=windows&utm_campaign="
                + AppDetail.appSlug + "";

        AppDetail.appFreeLicenseUrl
                = "http://dl.vendor.example/php/app2act.php?udid=YOUR_UDID";
        AppDetail.appProLicenseUrl
                = "http://vendor.example/order/order-"
                + AppDetail.appSlug + "/?utm_source=app&utm_medium=windows&utm_campaign="
                + AppDetail.appSlug + "";
        AppDetail.localAppVersion = "1.2";
        // Copies appUrl, so it has to stay after that assignment.
        AppDetail.appHelpUrl = AppDetail.appUrl;
        AppDetail.padUrl
                = "http://repository.vendor.example/info/app-YOUR_APP_ID/Acme_Zip_Password_Unlocker_pad.xml";
        AppDetail.bgColor = new Color(104, 184, 250);
        AppDetail.appPlatform = "windows";

        new App();
    }

}
