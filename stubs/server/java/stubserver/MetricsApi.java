/*
 * Stand-in server: the player engine's metrics service (codec-exception lookup GET v1.2/..., fragmentation
 * report PUT v1/market_info/..., experience report PUT v1/ExperienceEvaluation/...). It records each call;
 * a call is accepted only with the payload hash the player computes. The codec exception of a device (SDK
 * level, model and brand in the lookup path) comes from data/metrics.json, with the payload hash of the
 * answer; a device not listed there is not found.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetricsApi {

    static final String PATH = "/metrics/";
    /** Each call as "METHOD path", oldest first. */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private static JsonObject data;

    static void register(HttpServer server) throws IOException {
        data = Data.load("metrics.json");
        server.createContext(PATH, MetricsApi::handle);
    }

    private static void handle(HttpExchange e) throws IOException {
        String path = e.getRequestURI().getRawPath().substring(PATH.length() - 1);
        CALLS.add(e.getRequestMethod() + " " + path);
        if ("GET".equals(e.getRequestMethod())) {
            lookUpCodecException(e, path.substring(1));
            return;
        }
        String body = StubServer.body(e);
        int split = path.indexOf('/', path.indexOf('/', 1) + 1);
        String endPoint = path.substring(0, split), request = path.substring(split);
        String hash = sha256(endPoint + request + (endPoint.length() + request.length()) + "#SALT_PLACEHOLDER" + body + body.length());
        boolean valid = "PUT".equals(e.getRequestMethod()) && hash.equalsIgnoreCase(e.getRequestHeaders().getFirst("payload-hash"));
        StubServer.send(e, valid ? 200 : 403, valid ? "{}" : "{\"error\":\"bad payload hash\"}");
    }

    /** path: v1.2/sdk version/sdk level/model/brand/codec/colour format/arch/default codec mode/platform. */
    private static void lookUpCodecException(HttpExchange e, String path) throws IOException {
        String hash = sha256(path + path.length() + "#SALT_PLACEHOLDER");
        if (!hash.equalsIgnoreCase(e.getRequestHeaders().getFirst("payload-hash"))) {
            StubServer.send(e, 403, "{\"error\":\"bad payload hash\"}");
            return;
        }
        String[] p = path.split("/");
        for (JsonElement entry : data.getAsJsonArray("codec_exceptions")) {
            JsonObject device = entry.getAsJsonObject();
            if (p.length > 4 && p[2].equals(device.get("sdk_level").getAsString())
                    && StubServer.decode(p[3]).equals(device.get("model").getAsString()) && p[4].equals(device.get("brand").getAsString())) {
                String body = "{\"codecException\":" + device.get("codecException").getAsInt() + "}";
                setExactly(e.getResponseHeaders(), "Payload-Hash", sha256(path + body + (path.length() + body.length()) + "#SALT_PLACEHOLDER"));
                StubServer.send(e, 200, body);
                return;
            }
        }
        StubServer.send(e, 404, "{\"error\":\"no codec exception for this device\"}");
    }

    /**
     * The JDK server writes a header name as "Payload-hash"; the player looks up "Payload-Hash" in a
     * header map that is case-sensitive on the JVM (on a device it is not). Needs the surefire argLine's
     * --add-opens jdk.httpserver/com.sun.net.httpserver.
     */
    @SuppressWarnings("unchecked")
    private static void setExactly(Headers headers, String name, String value) {
        try {
            Field map = Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            ((Map<String, List<String>>) map.get(headers)).put(name, Collections.singletonList(value));
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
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
