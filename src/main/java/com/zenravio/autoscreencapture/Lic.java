/*
 * Manages the license key against a remote verification API and the local settings file kept by
 * AppDetail. register calls activateLicense, which posts the key with its uses count incremented
 * and, on success, records the key, edition, version and timestamps. verifyLicense posts the same
 * request without incrementing and refreshes the key, version and last-verification time.
 * isRegistered only checks for a stored key, while isVerified asks the server and falls back on
 * the stored last-verification time. requestFreeLicenseKey submits a name and email for a free key
 * and stores the email and returned subscription id.
 */
package com.zenravio.autoscreencapture;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Controller class to control the license of the software
 *
 *
 */
public class Lic {

    /**
     * Property names under which license data is stored in the settings file through AppDetail.
     */
    public static final String PARAM_LICENSE_KEY = "LICENSE_KEY";
    public static final String PARAM_LICENSE_KEY_APP_VERSION = "LICENSE_KEY_APP_VERSION";
    public static final String PARAM_LICENSE_KEY_ACTIVATION_TIME_IN_MILLIS = "LICENSE_KEY_ACTIVATION_TIME_IN_MILLIS";
    public static final String PARAM_LICENSE_KEY_LAST_VERIFICATION_TIME_IN_MILLIS = "LICENSE_KEY_LAST_VERIFICATION_TIME_IN_MILLIS";
    public static final String PARAM_LICENSE_KEY_EDITION = "LICENSE_KEY_EDITION";
    public static final String PARAM_LICENSE_KEY_PERMALINK = "LICENSE_KEY_PERMALINK";

    public static final String PARAM_LICENSE_KEY_EMAIL = "EMAIL";
    public static final String PARAM_LICENSE_KEY_EMAIL_SUB_ID = "EMAIL_SUB_ID";

    public static String APP_NAME = "Acme ZIP Password Kit";
    public static String APP_SLUG = "acme-zip-password-kit";

    /**
     * Endpoint shared by verifyLicense and activateLicense; the increment_uses_count field is what
     * tells their two requests apart.
     */
    private static String apiURL = "http://k.vendor.example/v1/verify.php";

    public static boolean isRegistered() {
        // Checks only the local settings file with no network call, so any non-empty stored key
        // counts as registered.
        String licKey = AppDetail.getProperty(PARAM_LICENSE_KEY);
        if (Statics.DEBUG) {
            System.out.println("licKey = " + licKey);
        }
        if ((licKey != null) && (!licKey.isEmpty())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false without any network call when no key is stored; otherwise the server decides,
     * with the grace period below as fallback.
     */
    public static boolean isVerified() {
        String licKey = AppDetail.getProperty(PARAM_LICENSE_KEY);
        if ((licKey != null) && (!licKey.isEmpty())) {

            // The slug is sent as the product permalink; a successful call also refreshes the
            // stored last-verification time that the grace period relies on.
            boolean isValid = verifyLicense(AppDetail.appSlug, licKey);
            // an unverifiable license is still accepted within seven days of the last successful check
            if (isValid == false) {

                // Expects the stored last-verification time to be a number of milliseconds, as
                // verifyLicense and activateLicense write it from System.currentTimeMillis.
                long licenseKeyLastCheckTime
                        = new Long(AppDetail.getProperty(PARAM_LICENSE_KEY_LAST_VERIFICATION_TIME_IN_MILLIS));
                // 7 × 24 × 60 × 60 × 1000 = 604,800,000 milliseconds. For example, a last
                // successful check three days ago gives a difference of about 259,200,000, which
                // is under the limit, so the key is accepted. A check eight days ago exceeds the
                // limit, so an error dialog is shown and false is returned.
                long sevenDays = 7L * 24L * 60L * 60L * 1000L;
                long oneYear = 1471228928L;
                long lastVerificationDiff = System.currentTimeMillis() - licenseKeyLastCheckTime;
                if (lastVerificationDiff > sevenDays) {
                    JOptionPane.showMessageDialog(
                            null,
                            "Unable to verify the license.\n"
                            + "Please ensure that you are connected to internet and try again.\n"
                            + "Also check that you have entered the correct License Key.\n"
                            + "If the problem still persist, please contact the support.",
                            "License Verification Failed",
                            JOptionPane.ERROR_MESSAGE
                    );
                } else {
                    isValid = true;
                }
            }
            return isValid;
        } else {
            return false;
        }
    }

    /**
     * Register the product with the given license key. Calls the server and
     * activates the license.
     *
     * @param licenseKey
     * @return Result of activation
     */
    public static boolean register(String licenseKey) {
        boolean isActivated = false;

        // The activation result is copied into AppDetail.isRegistered whether it succeeded or not.
        isActivated = activateLicense(licenseKey);

        AppDetail.isRegistered = isActivated;
        return isActivated;
    }

    /**
     * Check license with the product permalink, product slug
     *
     * @param productPermalink
     * @param licenseKey
     * @return Result of verification
     */
    public static boolean verifyLicense(String productPermalink, String licenseKey) {
        boolean isValid = false;
        if (Statics.DEBUG) {
            System.out.println("checkLicense");
        }
        // Any network, parsing or cast failure is caught below and leaves the result false, so
        // callers cannot tell an unreachable server from a rejected key.
        try {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpPost p = new HttpPost(apiURL);
            if (Statics.DEBUG) {
                System.out.println("LIC = " + licenseKey);
            }
            List<NameValuePair> params = new ArrayList<NameValuePair>(2);
            params.add(
                    new BasicNameValuePair("product_permalink",
                            productPermalink));
            // false asks the server to check the key without counting it as a new use, unlike
            // activateLicense.
            params.add(
                    new BasicNameValuePair("increment_uses_count",
                            "false"));
            params.add(
                    new BasicNameValuePair("license_key",
                            licenseKey));
            // The fields are form-encoded as UTF-8 in the POST body.
            p.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse r = client.execute(p);

            BufferedReader rd = new BufferedReader(new InputStreamReader(r.getEntity().getContent()));

            String line = "";
            String productName = "";
            // Each response line is parsed as its own JSON object; lines without a success key are
            // skipped, and the first line with success true ends the loop.
            while ((line = rd.readLine()) != null) {
                if (Statics.DEBUG) {
                    System.out.println("line =" + line);
                }
                JSONParser j = new JSONParser();

                JSONObject o = (JSONObject) j.parse(line);
                if (o.containsKey("success")) {

                    boolean success = (Boolean) o.get("success");
                    if (success) {
                        isValid = true;
                        break;
                    }
                } else {
                    continue;
                }
            }

            // Only a passed check rewrites the stored key, the current app version and the
            // verification time; a failed check leaves the earlier values untouched.
            if (isValid) {
                AppDetail.setProperty(PARAM_LICENSE_KEY, licenseKey);
                AppDetail.setProperty(PARAM_LICENSE_KEY_APP_VERSION, AppDetail.localAppVersion);
                AppDetail.setProperty(PARAM_LICENSE_KEY_LAST_VERIFICATION_TIME_IN_MILLIS, "" + System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Statics.DEBUG) {
                System.out.println(e);
            }
        }
        return isValid;
    }

    /**
     * Activate/Register with license key given. Calls the remote server and
     * increments the license uses count
     *
     * @param licenseKey
     * @return Result of activation
     */
    public static boolean activateLicense(String licenseKey) {
        boolean isValid = false;
        try {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpPost p = new HttpPost(apiURL);
            if (Statics.DEBUG) {
                System.out.println("LIC = " + licenseKey);
                System.out.println("productPermalink = " + AppDetail.appSlug);
            }
            List<NameValuePair> params = new ArrayList<NameValuePair>(2);
            params.add(
                    new BasicNameValuePair("product_permalink",
                            AppDetail.appSlug));
            // true makes the server count this activation as a use of the key.
            params.add(
                    new BasicNameValuePair("increment_uses_count",
                            "true"));
            params.add(
                    new BasicNameValuePair("license_key",
                            licenseKey));
            p.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse r = client.execute(p);

            BufferedReader rd = new BufferedReader(new InputStreamReader(r.getEntity().getContent()));

            String line = "";
            String productName = "";
            int productEdition = 0;
            while ((line = rd.readLine()) != null) {
                if (Statics.DEBUG) {
                    System.out.println("line =" + line);
                }
                JSONParser j = new JSONParser();
                JSONObject o = (JSONObject) j.parse(line);

                if (o.containsKey("success")) {

                    boolean success = (Boolean) o.get("success");
                    if (success) {
                        isValid = true;

                        // json-simple returns whole numbers as Long, hence the cast to long before
                        // narrowing to int. A success reply without an edition keeps
                        // productEdition at 0, and that 0 is stored, but no trial dialog is shown.
                        if (o.containsKey("edition")) {
                            productEdition = (int) ((long) o.get("edition"));
                            if (Statics.DEBUG) {
                                System.out.println("productEdition = " + productEdition);
                            }
                            // Edition 0 is the free trial; the dialog offers the full edition, and
                            // a Yes reply opens the purchase page in the browser.
                            if (productEdition == 0) {
                                String message
                                        = "You have entered the license of Free Trial Editiion.\n"
                                        + " It can take screenshots for only 2 minutes.\n\n"
                                        + " Do you want to know more about the full edition, without any limitation."
                                        ;
                                int reply = JOptionPane.showConfirmDialog(null, message, "Free Trial Edition Registered", JOptionPane.YES_NO_OPTION);
                                if (reply == JOptionPane.YES_OPTION) {
                                    String upgradeUrl = AppDetail.appProLicenseUrl
                                            + "?ref=app_upgrade&version=" + AppDetail.localAppVersion;
                                    // The referral parameters are joined with & when the URL
                                    // already has a query string, and with ? otherwise. The URL
                                    // set in App.main already contains ?, so with version 1.2 it
                                    // gains &ref=app_upgrade&version=1.2.
                                    if (AppDetail.appProLicenseUrl.contains("?")) {
                                        upgradeUrl = AppDetail.appProLicenseUrl
                                                + "&ref=app_upgrade&version=" + AppDetail.localAppVersion;
                                    }
                                    Browser.open(upgradeUrl);
                                }
                            }
                        }
                        break;
                    }
                } else {
                    continue;
                }
            }
            // Success stores the key, both timestamps, the app version and the edition, and
            // updates AppDetail.edition; each outcome is also reported through RemoteLogger.
            if (isValid) {
                RemoteLogger.log("License Activation : Passed");

                AppDetail.setProperty(PARAM_LICENSE_KEY, licenseKey);
                AppDetail.setProperty(PARAM_LICENSE_KEY_ACTIVATION_TIME_IN_MILLIS, "" + System.currentTimeMillis());
                AppDetail.setProperty(PARAM_LICENSE_KEY_APP_VERSION, AppDetail.localAppVersion);
                AppDetail.setProperty(PARAM_LICENSE_KEY_LAST_VERIFICATION_TIME_IN_MILLIS, "" + System.currentTimeMillis());
                AppDetail.setProperty(PARAM_LICENSE_KEY_EDITION, "" + productEdition);
                AppDetail.edition = productEdition;
            } else {
                RemoteLogger.log("License Activation : Failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Statics.DEBUG) {
                System.out.println(e);
            }
        }
        return isValid;
    }

    /**
     * Resolves the local host address, finds the network interface bound to it and formats that
     * interface's hardware address; returns an empty string when the host or interface lookup
     * throws.
     */
    public static String getMacAddress() {
        String macStr = "";
        InetAddress ip;
        try {

            ip = InetAddress.getLocalHost();
            System.out.println("Current IP address : " + ip.getHostAddress());

            NetworkInterface network = NetworkInterface.getByInetAddress(ip);

            byte[] mac = network.getHardwareAddress();

            System.out.print("Current MAC address : ");

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                // %02X pads each byte to two upper-case hex digits, and a dash follows every byte
                // but the last; the bytes 0x0A and 0xFF give 0A-FF.
                sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
            }
            macStr = sb.toString();
            System.out.println(sb.toString());

        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return macStr;
    }

    /**
     * request free key
     */
    public static boolean requestFreeLicenseKey(String productPermalink, String name, String email) {
        boolean isSuccess = false;
        String subid = "";
        DigestUtils.md5Hex(email);
        int productEdition = 0;
        try {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpPost p = new HttpPost(AppDetail.freeLicenseKeyRequestUrl);
            if (Statics.DEBUG) {
                System.out.println("productPermalink = " + productPermalink);
                System.out.println("name = " + name);
                System.out.println("email = " + email);
            }

            // Sends the permalink, the platform, the app name, the user's full name and email, a
            // fixed source of app, and the local version.
            List<NameValuePair> params = new ArrayList<NameValuePair>(2);
            params.add(
                    new BasicNameValuePair("product_permalink",
                            productPermalink));
            params.add(
                    new BasicNameValuePair("platform",
                            AppDetail.appPlatform));
            params.add(
                    new BasicNameValuePair("product_name",
                            AppDetail.appName));
            params.add(
                    new BasicNameValuePair("full_name",
                            name));
            params.add(
                    new BasicNameValuePair("email",
                            email));
            params.add(
                    new BasicNameValuePair("source",
                            "app"));
            params.add(
                    new BasicNameValuePair("version",
                            AppDetail.localAppVersion));
            p.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse r = client.execute(p);

            BufferedReader rd = new BufferedReader(new InputStreamReader(r.getEntity().getContent()));

            String line = "";
            String productName = "";
            // Every response line overwrites isSuccess and subid, so the last line decides the
            // result; a subid that is not a string falls back to an empty string.
            while ((line = rd.readLine()) != null) {
                if (Statics.DEBUG) {
                    System.out.println("line =" + line);
                }
                JSONParser j = new JSONParser();
                JSONObject o = (JSONObject) j.parse(line);
                isSuccess = (Boolean) o.get("success");
                try {
                    subid = (String) o.get("subid");
                } catch (Exception e) {
                    subid = "";
                }
            }
            // On success the email and subscription id are saved, and AppDetail.edition is set to
            // productEdition, which this method keeps at 0.
            if (isSuccess) {
                AppDetail.setProperty(PARAM_LICENSE_KEY_EMAIL, email);
                AppDetail.setProperty(PARAM_LICENSE_KEY_EMAIL_SUB_ID, subid);

                AppDetail.edition = productEdition;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Statics.DEBUG) {
                System.out.println(e);
            }
        }
        // Runs after the try block, so the outcome is logged even when the request threw.
        RemoteLogger.log("License request submitted with success = " + isSuccess);
        return isSuccess;
    }

}
