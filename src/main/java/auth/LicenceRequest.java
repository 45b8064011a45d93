/*
 * Shared plain-HTTP GET helper for the licence calls, using one OkHttpClient with 10-second
 * connect and read timeouts. A status outside 2xx, or a reply that parses to null, becomes an
 * IOException, so callers get either a filled object or an exception.
 */
package auth;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request to the licence server: GET http://{address}/{path} with the query given, sent with
 * the server's host name, and the JSON reply read into type.
 */
final class LicenceRequest {
    /**
     * The code given to callers when a request fails.
     */
    static final String FAILED = "-1";
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    static <T> T get(String address, String hostName, String path, Class<T> type, String... query)
            throws IOException {
        // host accepts only a host name or IP address. A value that carries a port throws
        // IllegalArgumentException.
        HttpUrl.Builder url = new HttpUrl.Builder().scheme("http").host(address).addPathSegment(path);
        // Read as name-value pairs. A trailing name without a value is skipped: ("a", "1", "b")
        // adds only a=1.
        for (int i = 0; i + 1 < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        // The Host header replaces the one taken from the URL, so the request goes to address but
        // names hostName.
        Request request = new Request.Builder().url(url.build()).header("Host", hostName).get().build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // The body is read inside the try, so the response is closed after parsing. Malformed
            // JSON throws a RuntimeException from Gson.
            T result = new Gson().fromJson(response.body().string(), type);
            if (result == null) {
                throw new IOException("empty reply");
            }
            return result;
        }
    }
}
