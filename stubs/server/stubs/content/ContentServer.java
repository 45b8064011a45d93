// Stand-in for the operator's content server (EPG, soccer schedule, columns, channels, app update detail, channel icons): answers from a data folder.
package stubs.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every answer is computed from the request and the files the run puts in the data folder:
 * <ul>
 * <li>GET /cache/{live|tvod}/epg/{channelId}/{date}: the entries of epg.json (an array of LiveEpg)
 * with that channel_id and date, as a JSON array (empty when it holds none).</li>
 * <li>GET /cache/live/soccer/{date}: the entries of soccer.json (an array of SoccerInfo) with that
 * raw_date, as a JSON array (empty when it holds none).</li>
 * <li>GET /cache/live/column/{columnId}: {"data":[...]}, the entries of columns.json whose
 * "column" is columnId.</li>
 * <li>GET /cache/live/channel: the channels of channels.json (an array of LiveChannel).</li>
 * <li>GET /app/detail/get?package=P: the entry of apps.json whose "package" is P, else 404.</li>
 * <li>any other GET: the file at that path under the data folder (channel icons), else 404.</li>
 * </ul>
 * Each request is recorded as "host path" for tests that count retries.
 */
public final class ContentServer {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final File dataDir;
    private final HttpServer server;

    /** Serves on port 80 of the address that the hosts file gives host. */
    public ContentServer(File dataDir, String host) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        requests.add(exchange.getRequestHeaders().getFirst("Host") + " " + path);
        String[] parts = path.split("/");
        JsonElement answer = null;
        if (path.matches("/cache/(live|tvod)/epg/[^/]+/[^/]+")) {
            answer = select("epg.json", "channel_id", parts[4], "date", parts[5]);
        } else if (path.matches("/cache/live/soccer/[^/]+")) {
            answer = select("soccer.json", "raw_date", parts[4], null, null);
        } else if (path.matches("/cache/live/column/[^/]+")) {
            JsonObject result = new JsonObject();
            result.add("data", select("columns.json", "column", parts[4], null, null));
            answer = result;
        } else if (path.equals("/cache/live/channel")) {
            answer = select("channels.json", null, null, null, null);
        } else if (path.equals("/app/detail/get") && query != null && query.startsWith("package=")) {
            JsonArray apps = select("apps.json", "package", query.substring("package=".length()), null, null);
            answer = apps.size() > 0 ? apps.get(0) : null;
        }
        byte[] body = null;
        if (answer != null) {
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            File file = new File(dataDir, path).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
                body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/octet-stream");
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    /** The objects of the data file's array whose given keys have the given values. */
    private JsonArray select(String fileName, String key, String value, String key2, String value2) throws IOException {
        JsonArray result = new JsonArray();
        File file = new File(dataDir, fileName);
        if (!file.isFile()) {
            return result;
        }
        for (JsonElement item : JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject object = item.getAsJsonObject();
            if ((key == null || value.equals(text(object, key))) && (key2 == null || value2.equals(text(object, key2)))) {
                result.add(object);
            }
        }
        return result;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : null;
    }

    public void stop() {
        server.stop(0);
    }
}
