// Stand-in for the licence server (first-host.example, second-host.example, activation.example, api-host.example): it refuses every activation and login.
package stubs.licence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers GET /activate and /register with {"code":refusalCode,"info":"refused"}. The refusal code
 * is 44 (which the screens treat as final), or another non-zero code a test asks for; 0, the code
 * of success, is never given. Each request is recorded as "host path" for tests that count retries.
 */
public final class LicenceServer {
    private final String refusalCode;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public LicenceServer() throws IOException {
        this(44);
    }

    /** Serves on port 80 of the address that the hosts file gives the licence host names. */
    public LicenceServer(int refusalCode) throws IOException {
        if (refusalCode == 0) {
            throw new IllegalArgumentException("the licence stand-in only refuses");
        }
        this.refusalCode = Integer.toString(refusalCode);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("first-host.example"), 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestHeaders().getFirst("Host") + " " + path);
        byte[] body;
        int status = 200;
        if (path.equals("/activate") || path.equals("/register")) {
            body = ("{\"code\":\"" + refusalCode + "\",\"info\":\"refused\"}").getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
