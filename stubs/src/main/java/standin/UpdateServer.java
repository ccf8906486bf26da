// Stand-in update server: serves the version it is given as /plugins/event_manager/version.txt on
// port 81 of this machine, with the JDK's own HTTP server.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UpdateServer {
    public static HttpServer start(String version) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(81), 0);
        server.createContext("/plugins/event_manager/version.txt", exchange -> {
            byte[] body = (version + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args[0]);
        System.out.println("Serving version " + args[0] + " on port 81");
    }
}
