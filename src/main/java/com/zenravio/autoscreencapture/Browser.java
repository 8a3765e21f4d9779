/*
 * Hands the URL string to the desktop's default browser through java.awt.Desktop; a malformed URI
 * or a failed launch only prints its stack trace, so callers never see an exception.
 */
package com.zenravio.autoscreencapture;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens web pages in the system browser
 *
 */
public class Browser {

    public static void open(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
