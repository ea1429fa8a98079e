// Stand-in for the Chirp licence server: it refuses every request (see the class comment).
package io.chirp.stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Chirp API (account / licence, config and analytics server) that
 * io.chirp.api.NetworkClient calls: there is no licence here, so it refuses every request with
 * 401 and {"code":401,"message":"..."}. start() serves it on 127.0.0.1 at a free port, points
 * the SDK at it (system property chirp.api_url) and returns that base URL.
 */
public final class LicenceServer {
    static final String REFUSAL = "Licence refused: this application key holds no licence";
    private static HttpServer server;

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = ("{\"code\":401,\"message\":\"" + REFUSAL + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(401, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("chirp.api_url", url);
        return url;
    }
}
