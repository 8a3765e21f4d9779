/*
 * Starts App with an empty temporary home, so there are no settings and no license key, and
 * expects only Registration to appear. The text fields are addressed by index in the order
 * Registration adds them: key, name, email. Each refusal is read from its error dialog, and the
 * tests check that nothing was stored and that the window stays. The last test redirects
 * RemoteLogger to a local HTTP server and checks the exact form it posts.
 */
package com.zenravio.autoscreencapture;

import static com.zenravio.autoscreencapture.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * A new user's start of the licensed edition: no settings, no licence key. The vendor's hosts resolve to
 * this machine (stubs/hosts), where nothing answers for the licence server.
 */
public class RegistrationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Registration registration;

    @Before
    public void start() throws Exception {
        System.setProperty("user.home", tmp.getRoot().getPath());
        App.main(new String[0]);
        // A null title matches a Registration window with any title.
        registration = waitFor("Registration", () -> showing(Registration.class, null));
    }

    @After
    public void close() throws Exception {
        disposeAll();
    }

    @Test
    public void newUserSeesRegistrationAndNoMainWindow() throws Exception {
        // No main window may be showing while the app is unregistered.
        assertNull(onEdt(() -> showing(MainGUIFrame.class, null)));
        assertFalse(Lic.isRegistered());
    }

    @Test
    public void registerWithAKeyIsRefused() throws Exception {
        onEdt(() -> {
            // Index 0 is the key field, because find walks components in the order initComponents
            // adds them.
            find(registration, JTextField.class).get(0).setText("ABC-123");
            return null;
        });
        click(button(registration, "Register"));
        // answer presses OK and waits until the dialog has closed before returning its message.
        assertTrue(answer("License Activation Failed", "OK").startsWith("The license could not be activated."));
        assertFalse(AppDetail.isRegistered);
        assertNull(AppDetail.getProperty(Lic.PARAM_LICENSE_KEY));
        // A failed activation leaves the window open for another try.
        assertTrue(registration.isShowing());
    }

    @Test
    public void freeLicenseKeyRequestIsRefused() throws Exception {
        onEdt(() -> {
            find(registration, JTextField.class).get(1).setText("Jane Doe");
            find(registration, JTextField.class).get(2).setText("jane@example.org");
            return null;
        });
        click(button(registration, "Request Free License Key"));
        assertTrue(answer("Free License Key Request Failed", "OK").startsWith("The free License Key could not be requested."));
        // A failed request stores no email in the settings.
        assertNull(AppDetail.getProperty(Lic.PARAM_LICENSE_KEY_EMAIL));
    }

    @Test
    public void remoteLoggerPostsTheMessage() throws Exception {
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // Port 0 lets the system pick a free port, which is then read back from
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/php/app-log-2-act-notes.php", exchange -> {
            exchange.getRequestBody().transferTo(received);
            // A length of -1 sends a reply with no body, which is all RemoteLogger needs.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String url = AppDetail.remoteLoggerUrl;
        try {
            // Inserts the server's port into the host part of the URL; the finally block restores
            // the shared static so later tests see the original value.
            AppDetail.remoteLoggerUrl = url.replace("dl.vendor.example", "dl.vendor.example:" + server.getAddress().getPort());
            RemoteLogger.log("License Activation : Failed");
        } finally {
            AppDetail.remoteLoggerUrl = url;
            server.stop(0);
        }
        // The decoded body lists the three fields in the order RemoteLogger adds them, with the
        // spaces and colon encoded on the wire and decoded back here.
        assertEquals("product_name=Acme Auto Screen Capture&version=1.2&notes=License Activation : Failed",
                URLDecoder.decode(received.toString(StandardCharsets.UTF_8), StandardCharsets.UTF_8));
    }
}
