// Stand-in for the vendor's servers that the app names (k.vendor.example, dl.vendor.example), for runs on
// this machine only. It is not the vendor's service:
// - the licence server (/v1/verify.php, /v1/generate.php) always refuses: {"success":false};
// - the remote logger (/php/app-log-2-act-notes.php) prints each note and answers success.
// Every request's fields are printed. Start it with `java stubs/VendorServers.java` (port 80 needs root),
// and point the hosts at it with `-Djdk.net.hosts.file=stubs/hosts` on the app's java command line.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class VendorServers {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/v1/verify.php", exchange -> answer(exchange, "licence verify", false));
        server.createContext("/v1/generate.php", exchange -> answer(exchange, "licence generate", false));
        server.createContext("/php/app-log-2-act-notes.php", exchange -> answer(exchange, "logged note", true));
        server.start();
        System.out.println("vendor stand-in listening on http://127.0.0.1:80");
    }

    private static void answer(HttpExchange exchange, String what, boolean success) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        StringBuilder fields = new StringBuilder();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                fields.append("  ").append(URLDecoder.decode(pair.replaceFirst("=", " = "), StandardCharsets.UTF_8))
                        .append('\n');
            }
        }
        System.out.print(what + ": " + exchange.getRequestURI() + "\n" + fields);
        byte[] reply = ("{\"success\":" + success + "}\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
        System.out.flush();
    }
}
