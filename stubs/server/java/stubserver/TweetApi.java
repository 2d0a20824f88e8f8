/*
 * Stand-in server: posting a tweet (Twitter REST API 1.1 statuses/update.json) for a signed (OAuth)
 * request; keeps each posted status and answers with it as a tweet.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TweetApi {

    /** The statuses posted, oldest first. */
    public static final List<String> POSTED = new CopyOnWriteArrayList<>();

    static void register(HttpServer server) {
        server.createContext("/twitter/1.1/statuses/update.json", TweetApi::handle);
    }

    private static void handle(HttpExchange e) throws IOException {
        String auth = e.getRequestHeaders().getFirst("Authorization");
        if (!"POST".equals(e.getRequestMethod()) || auth == null || !auth.startsWith("OAuth ")) {
            StubServer.send(e, 401, "{\"errors\":[{\"code\":215,\"message\":\"Bad Authentication data.\"}]}");
            return;
        }
        String status = null;
        for (String pair : read(e.getRequestBody()).split("&")) {
            if (pair.startsWith("status=")) status = URLDecoder.decode(pair.substring(7), "UTF-8");
        }
        if (status == null || status.isEmpty()) {
            StubServer.send(e, 403, "{\"errors\":[{\"code\":170,\"message\":\"Missing required parameter: status.\"}]}");
            return;
        }
        POSTED.add(status);
        JsonObject tweet = new JsonObject();
        tweet.addProperty("id", 9000 + POSTED.size());
        tweet.addProperty("text", status);
        tweet.addProperty("created_at", "Thu Dec 17 16:00:00 +0000 2026");
        StubServer.send(e, 200, tweet.toString());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
