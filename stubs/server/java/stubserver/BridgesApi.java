/*
 * Stand-in server: React Native bundles (GET /zapp/react-native-bundles/NAME/android/index.android.bundle, from
 * data/react-native-bundles/NAME.bundle.js) and a Siren API (application/vnd.siren+json) over a list of items kept
 * in memory, seeded from data/siren.json: GET /siren/items (items, an "add-item" action and links), GET
 * /siren/items/ID, POST /siren/items (form field "title", optional "body") adds an item and answers it (201).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class BridgesApi {

    private static final Pattern BUNDLE = Pattern.compile("/zapp/react-native-bundles/([\\w-]+)/android/index\\.android\\.bundle");
    private static final Pattern ITEM = Pattern.compile("/siren/items(?:/([^/]+))?");
    private static final Map<String, JsonObject> items = new LinkedHashMap<>();

    static void register(HttpServer server) throws IOException {
        for (JsonElement item : Data.load("siren.json").getAsJsonArray("items")) {
            items.put(item.getAsJsonObject().get("id").getAsString(), item.getAsJsonObject());
        }
        server.createContext("/zapp/react-native-bundles/", BridgesApi::bundle);
        server.createContext("/siren/", BridgesApi::siren);
    }

    private static void bundle(HttpExchange e) throws IOException {
        Matcher m = BUNDLE.matcher(e.getRequestURI().getPath());
        Path file = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), "react-native-bundles",
                (m.matches() ? m.group(1) : "") + ".bundle.js");
        if (!m.matches()) {
            StubServer.send(e, 404, "{\"error\":\"not found\"}");
            return;
        }
        StubServer.sendFile(e, file, "application/javascript");
    }

    private static synchronized void siren(HttpExchange e) throws IOException {
        Matcher m = ITEM.matcher(e.getRequestURI().getPath());
        String base = "http://" + e.getRequestHeaders().getFirst("Host") + "/siren/items";
        if (!m.matches()) {
            sendSiren(e, 404, error("not found"));
        } else if (m.group(1) != null && "GET".equals(e.getRequestMethod())) {
            JsonObject item = items.get(m.group(1));
            sendSiren(e, item == null ? 404 : 200, item == null ? error("no item " + m.group(1)) : entity(item, base));
        } else if (m.group(1) == null && "GET".equals(e.getRequestMethod())) {
            JsonObject list = new JsonObject();
            list.add("class", array("items"));
            JsonObject props = new JsonObject();
            props.addProperty("count", items.size());
            list.add("properties", props);
            JsonArray entities = new JsonArray();
            for (JsonObject item : items.values()) {
                JsonObject sub = entity(item, base);
                sub.add("rel", array("item"));
                entities.add(sub);
            }
            list.add("entities", entities);
            JsonObject add = new JsonObject();
            add.addProperty("name", "add-item");
            add.addProperty("method", "POST");
            add.addProperty("href", base);
            add.addProperty("type", "application/x-www-form-urlencoded");
            JsonArray fields = new JsonArray();
            for (String name : new String[]{"title", "body"}) {
                JsonObject field = new JsonObject();
                field.addProperty("name", name);
                field.addProperty("type", "text");
                fields.add(field);
            }
            add.add("fields", fields);
            JsonArray actions = new JsonArray();
            actions.add(add);
            list.add("actions", actions);
            JsonArray links = new JsonArray();
            links.add(link("self", base));
            if (!items.isEmpty()) links.add(link("first", base + "/" + items.keySet().iterator().next()));
            list.add("links", links);
            sendSiren(e, 200, list);
        } else if (m.group(1) == null && "POST".equals(e.getRequestMethod())) {
            Map<String, String> form = StubServer.form(StubServer.body(e));
            if (form.get("title") == null || form.get("title").isEmpty()) {
                sendSiren(e, 422, error("title is required"));
                return;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(items.size() + 1));
            item.addProperty("title", form.get("title"));
            item.addProperty("body", form.containsKey("body") ? form.get("body") : "");
            items.put(item.get("id").getAsString(), item);
            sendSiren(e, 201, entity(item, base));
        } else {
            sendSiren(e, 405, error("method not allowed"));
        }
    }

    private static JsonObject entity(JsonObject item, String base) {
        JsonObject entity = new JsonObject();
        entity.add("class", array("item"));
        entity.add("properties", item.deepCopy());
        JsonArray links = new JsonArray();
        links.add(link("self", base + "/" + item.get("id").getAsString()));
        links.add(link("collection", base));
        entity.add("links", links);
        return entity;
    }

    private static JsonObject link(String rel, String href) {
        JsonObject link = new JsonObject();
        link.add("rel", array(rel));
        link.addProperty("href", href);
        return link;
    }

    private static JsonArray array(String value) {
        JsonArray a = new JsonArray();
        a.add(value);
        return a;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.add("class", array("error"));
        JsonObject props = new JsonObject();
        props.addProperty("message", message);
        o.add("properties", props);
        return o;
    }

    private static void sendSiren(HttpExchange e, int status, JsonObject entity) throws IOException {
        byte[] body = entity.toString().getBytes(StandardCharsets.UTF_8);
        e.getResponseHeaders().set("Content-Type", "application/vnd.siren+json");
        e.sendResponseHeaders(status, body.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(body);
        }
    }
}
