/*
 * Stand-in server: the identity service (under /ais/). Registers devices (id and token), opens
 * sessions for a registered device with its token (else 403), records a device's last use and GCM
 * id, and keeps its push tags; these too only with the device's token. Params come from the query
 * and the form body.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class IdentityApi {

    static final String PATH = "/ais/";
    private static final Pattern DEVICES = Pattern.compile("buckets/([^/]+)/devices\\.json");
    private static final Pattern SESSIONS = Pattern.compile("buckets/([^/]+)/sessions\\.json");
    private static final Pattern DEVICE = Pattern.compile("devices/([^/]+)\\.json");
    private static final Pattern TAGS = Pattern.compile("devices/([^/]+)/tags\\.json");
    private static final Pattern TAG = Pattern.compile("devices/([^/]+)/tags/([^/]+)\\.json");
    private static final Map<String, Map<String, String>> devices = new HashMap<>();
    private static final Map<String, TreeSet<String>> tags = new HashMap<>();
    private static final byte[] secret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    static void register(HttpServer server) {
        server.createContext(PATH, IdentityApi::handle);
    }

    /** A copy of the fields held for a device, or null when it is not registered. */
    public static synchronized Map<String, String> device(String id) {
        return devices.containsKey(id) ? new HashMap<>(devices.get(id)) : null;
    }

    private static synchronized void handle(HttpExchange e) throws IOException {
        String path = e.getRequestURI().getPath().substring(PATH.length());
        String method = e.getRequestMethod();
        Map<String, String> in = StubServer.query(e);
        in.putAll(StubServer.form(StubServer.body(e)));
        Matcher m;
        if ("POST".equals(method) && (m = DEVICES.matcher(path)).matches()) {
            registerDevice(e, m.group(1), in);
        } else if ("POST".equals(method) && (m = SESSIONS.matcher(path)).matches()) {
            Map<String, String> device = devices.get(in.get("device[id]"));
            if (device == null || !m.group(1).equals(device.get("bucket_id"))
                    || !device.get("token").equals(in.get("device[token]"))) {
                StubServer.send(e, 403, "{\"error\":\"forbidden\"}");
                return;
            }
            JsonObject doc = new JsonObject();
            doc.addProperty("device_id", device.get("id"));
            doc.addProperty("bucket_id", m.group(1));
            doc.addProperty("created_at", System.currentTimeMillis() / 1000);
            JsonObject session = new JsonObject();
            session.addProperty("document", doc.toString());
            session.addProperty("signature", sign(doc.toString()));
            StubServer.send(e, 201, session.toString());
        } else if ((m = TAGS.matcher(path)).matches() || (m = TAG.matcher(path)).matches()
                || (m = DEVICE.matcher(path)).matches()) {
            Map<String, String> device = devices.get(m.group(1));
            TreeSet<String> deviceTags = tags.get(m.group(1));
            if (device == null) {
                StubServer.send(e, 404, "{\"error\":\"not found\"}");
            } else if (!device.get("token").equals(in.get("device[token]"))) {
                StubServer.send(e, 403, "{\"error\":\"forbidden\"}");
            } else if (m.pattern() == TAGS && "GET".equals(method)) {
                StubServer.send(e, 200, new Gson().toJson(deviceTags));
            } else if (m.pattern() == TAG && ("PUT".equals(method) || "DELETE".equals(method))) {
                if ("PUT".equals(method)) deviceTags.add(m.group(2));
                else deviceTags.remove(m.group(2));
                StubServer.send(e, 200, "true");
            } else if (m.pattern() == DEVICE && "PUT".equals(method)) {
                for (String key : new String[]{"cm_last_used_at", "feed_last_used_at", "gcm_registration_id"}) {
                    if (in.containsKey("device[" + key + "]")) device.put(key, in.get("device[" + key + "]"));
                }
                StubServer.send(e, 200, publicFields(device));
            } else {
                StubServer.send(e, 405, "{\"error\":\"method not allowed\"}");
            }
        } else {
            StubServer.send(e, 404, "{\"error\":\"not found\"}");
        }
    }

    /** The same device (uuid seed) in a bucket keeps its id and token. */
    private static void registerDevice(HttpExchange e, String bucket, Map<String, String> in) throws IOException {
        String seed = in.get("device[uuid]");
        if (seed == null || seed.isEmpty() || "null".equals(seed)) {
            StubServer.send(e, 422, "{\"error\":\"device[uuid] missing\"}");
            return;
        }
        for (Map<String, String> device : devices.values()) {
            if (bucket.equals(device.get("bucket_id")) && seed.equals(device.get("uuid"))) {
                StubServer.send(e, 200, credentials(device));
                return;
            }
        }
        Map<String, String> device = new LinkedHashMap<>();
        for (Map.Entry<String, String> p : in.entrySet()) {
            if (p.getKey().startsWith("device[")) device.put(p.getKey().substring(7, p.getKey().length() - 1), p.getValue());
        }
        device.put("id", UUID.randomUUID().toString());
        device.put("token", UUID.randomUUID().toString().replace("-", ""));
        device.put("bucket_id", bucket);
        devices.put(device.get("id"), device);
        tags.put(device.get("id"), new TreeSet<String>());
        StubServer.send(e, 201, credentials(device));
    }

    private static String credentials(Map<String, String> device) {
        JsonObject o = new JsonObject();
        o.addProperty("id", device.get("id"));
        o.addProperty("token", device.get("token"));
        return o.toString();
    }

    private static String publicFields(Map<String, String> device) {
        Map<String, String> copy = new LinkedHashMap<>(device);
        copy.remove("token");
        return new Gson().toJson(copy);
    }

    private static String sign(String document) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(document.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }

}
