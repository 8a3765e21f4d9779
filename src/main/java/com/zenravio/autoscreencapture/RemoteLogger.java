/*
 * Posts one note as a UTF-8 form holding the app name, the local version and the message to
 * AppDetail.remoteLoggerUrl, synchronously on the caller's thread. With Statics.DEBUG set, the
 * note is first echoed to the console. Any failure, including a bad URL or an unreachable host, is
 * caught and printed, never thrown.
 */
package com.zenravio.autoscreencapture;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends notes about the app's activity to the remote logger
 *
 */
public class RemoteLogger {

    /**
     * Post the message to AppDetail.remoteLoggerUrl. A failure is only printed.
     *
     * @param message
     */
    public static void log(String message) {
        if (Statics.DEBUG) {
            System.out.println("log = " + message);
        }
        try {
            // A new client is made for each call, so no connection or state carries over between
            // notes.
            DefaultHttpClient client = new DefaultHttpClient();
            HttpPost p = new HttpPost(AppDetail.remoteLoggerUrl);
            List<NameValuePair> params = new ArrayList<NameValuePair>(3);
            params.add(
                    new BasicNameValuePair("product_name",
                            AppDetail.appName));
            params.add(
                    new BasicNameValuePair("version",
                            AppDetail.localAppVersion));
            params.add(
                    new BasicNameValuePair("notes",
                            message));
            p.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // Waits for the server's reply, then closes the response stream without reading it;
            // the body is ignored.
            client.execute(p).getEntity().getContent().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
