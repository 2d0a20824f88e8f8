/*
 * Stand-in server: the player engine's metrics service (codec-exception lookup GET v1.2/..., fragmentation
 * report PUT v1/market_info/..., experience report PUT v1/ExperienceEvaluation/...). It records each call;
 * a report is accepted only with the payload hash the player computes, and no codec exception is known.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetricsApi {

    static final String PATH = "/metrics/";
    /** Each call as "METHOD path", oldest first. */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    static void register(HttpServer server) {
        server.createContext(PATH, MetricsApi::handle);
    }

    private static void handle(HttpExchange e) throws IOException {
        String path = e.getRequestURI().getRawPath().substring(PATH.length() - 1);
        CALLS.add(e.getRequestMethod() + " " + path);
        if ("GET".equals(e.getRequestMethod())) {
            StubServer.send(e, 404, "{\"error\":\"no codec exception for this device\"}");
            return;
        }
        String body = StubServer.body(e);
        int split = path.indexOf('/', path.indexOf('/', 1) + 1);
        String endPoint = path.substring(0, split), request = path.substring(split);
        String hash = sha256(endPoint + request + (endPoint.length() + request.length()) + "#SALT_PLACEHOLDER" + body + body.length());
        boolean valid = "PUT".equals(e.getRequestMethod()) && hash.equalsIgnoreCase(e.getRequestHeaders().getFirst("payload-hash"));
        StubServer.send(e, valid ? 200 : 403, valid ? "{}" : "{\"error\":\"bad payload hash\"}");
    }

    private static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
