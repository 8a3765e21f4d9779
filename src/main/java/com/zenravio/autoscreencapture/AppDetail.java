/*
 * Holds process-wide application settings in public static fields and persists key-value settings
 * in a per-user properties file. Callers set the fields at startup, and getINIFilePath derives the
 * file location from appName, so appName must be assigned before any property call. setProperty
 * and removeProperty each reload the whole file, change one key and rewrite it. getProperty
 * reloads the file on every call, so no settings are cached in memory.
 */
package com.zenravio.autoscreencapture;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * List of meta information about the app
 *
 * name, url
 *
 */
public class AppDetail {

    public static ArrayList<FileNameExtensionFilter> fileFilters = new ArrayList<>();

    public static String appName;
    public static String appPlatform = "windows";

    /**
     * Default only; App.main replaces it with its own version string, which the license code sends
     * to the server and stores.
     */
    public static String localAppVersion = "3.1.3";
    public static String appUrl;
    public static String padUrl;
    public static String appSlug;
    public static String appHelpUrl;

    public static String appBuyUrl;
    public static String appFreeLicenseUrl;
    public static String appProLicenseUrl;

    /**
     * remote server that return remote resource
     */
    public static String remoteLoggerUrl
            = "http://dl.vendor.example/php/app-log-2-act-notes.php?udid=YOUR_NOTES_UDID";

    public static String remoteTagUrl
            = "http://dl.vendor.example/php/app-2-act-tags.php?udid=YOUR_TAGS_UDID";

    public static String freeLicenseKeyRequestUrl = "http://k.vendor.example/v1/generate.php?token=YOUR_API_TOKEN";

    public static String facebookUrl = "http://facebook.com/acme";
    public static String twitterUrl = "http://twitter.com/acme";
    public static String googlePlusUrl = "https://plus.google.com/000000000000000000000/posts";
    public static String youtubeUrl = "http://youtube.com/acme";
    public static String pinterestUrl = "http://pinterest.com/acme";

    /**
     * Set by Lic.register to the result of the last activation attempt.
     */
    public static boolean isRegistered = false;
    public static boolean isLicenseVerified = false;
    /**
     * Edition number stored here by Lic after activation or a free key request; 0 is the edition
     * for which activation shows the free trial dialog.
     */
    public static int edition = 0;
    public static int edition_max = 1;
    public static Color bgColor = new Color(32, 34, 63);
    public static Color textColor = Color.WHITE;

    /**
     * store in local ini file
     *
     * @param param
     * @param val
     */
    public static boolean setProperty(String param, String val) {
        if (Statics.DEBUG) {
            System.out.println("param = [" + param + "]   val = [" + val + "]");
        }
        // Returns true only when the file was written. If loading fails, for example because the
        // file does not exist yet, the catch branch writes the properties gathered so far plus the
        // new key; when the file was absent, this creates it holding just that key.
        boolean ret = false;
        Properties configProp = new Properties();

        try (FileInputStream in = new FileInputStream(getINIFilePath())) {
            configProp.load(in);
            configProp.setProperty(param, val);
            try (FileOutputStream out = new FileOutputStream(getINIFilePath())) {
                configProp.store(out, "INI Files");
            }
            ret = true;
        } catch (Exception e) {
            configProp.setProperty(param, val);

            try (FileOutputStream out = new FileOutputStream(getINIFilePath())) {
                configProp.store(out, "INI Files");
                ret = true;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }

    /**
     * get from local ini file
     *
     * @param param
     */
    public static String getProperty(String param) {
        Properties prop = new Properties();
        try (FileInputStream in = new FileInputStream(getINIFilePath())) {
            //load a properties file
            prop.load(in);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Returns null when the key is absent or the file could not be read; read errors are
        // printed, not thrown.
        return prop.getProperty(param);
    }

    public static boolean removeProperty(String param) {
        if (Statics.DEBUG) {
            System.out.println("param = [" + param + "] ");
        }
        // Same load, change and rewrite pattern as setProperty, with removal in place of
        // assignment; removing an absent key still rewrites the file and returns true.
        boolean ret = false;
        Properties configProp = new Properties();
        try (FileInputStream in = new FileInputStream(getINIFilePath())) {
            configProp.load(in);
            configProp.remove(param);
            try (FileOutputStream out = new FileOutputStream(getINIFilePath())) {
                configProp.store(out, "INI Files");
            }
            ret = true;
        } catch (Exception e) {
            configProp.remove(param);
            try (FileOutputStream out = new FileOutputStream(getINIFilePath())) {
                configProp.store(out, "INI Files");
                ret = true;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                ret = false;
            }
        }
        return ret;

    }

    /**
     * get the path of the ini file
     */
    public static String getINIFilePath() {
        // On Windows the folder comes from LOCALAPPDATA; on any other OS name a
        // Library/Application Support folder under the user's home is used. Example: with appName
        // Demo on Windows the result is the LOCALAPPDATA folder plus \Demo\Demo.ini.
        String OS = (System.getProperty("os.name")).toUpperCase();
        String workingDirectory;
        if (OS.contains("WIN")) {
            workingDirectory = System.getenv("LOCALAPPDATA");
        } else {
            workingDirectory = System.getProperty("user.home");
            workingDirectory += "/Library/Application Support";
        }
        workingDirectory += File.separator + AppDetail.appName;

        File f = new File(workingDirectory);
        // Creates the folder so that the first FileOutputStream on the ini path can succeed.
        if (!f.exists()) {
            f.mkdirs();
        }
        String iniPath = workingDirectory + File.separator + AppDetail.appName + ".ini";
        if (Statics.DEBUG) {
            System.out.println(iniPath);
        }
        return iniPath;
    }

    public static void checkDBKeys() {
        // Makes sure the file key exists by storing an empty string when it is missing or only
        // whitespace; an existing non-blank value is left alone.
        if ((getProperty("file") == null) || (getProperty("file").trim().isEmpty())) {
            setProperty("file", "");
        }
    }
}
