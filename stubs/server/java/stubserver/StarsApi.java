/*
 * Stand-in server: the Stars feed API (under /stars/: an account's timelines, a live feed's
 * description, a zone's feeds, its events since a time for some feeds newest first, widget
 * questions, answers posted to them and whether they are right) and
 * the media API's Instagram media of a timeline (under /media/).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StarsApi {

    private static final Pattern TIMELINES = Pattern.compile("/stars/accounts/([^/]+)/timelines\\.json");
    private static final Pattern FEEDS = Pattern.compile("/stars/zones/([^/]+)/feeds(/preview)?\\.json");
    private static final Pattern EVENTS = Pattern.compile("/stars/zones/([^/]+)/events(/preview\\.json)?");
    private static final Pattern LIVE_FEED = Pattern.compile("/stars/live_feeds/([^/]+)\\.json");
    private static final Pattern NOW = Pattern.compile("\"\\{now([+-]\\d+)\\}(0*)\"");
    private static final Pattern QUESTION = Pattern.compile("/stars/questions/([^/]+)\\.json");
    private static final Pattern MEDIA = Pattern.compile("/media/accounts/([^/]+)/timelines/([^/]+)/instagram_media\\.json");
    /** Answers posted, by question id: user id to answer id. */
    public static final Map<String, Map<String, String>> answers = new HashMap<>();
    private static JsonObject data;

    static void register(HttpServer server) throws IOException {
        // "{now+N}" in the data stands for the time the server starts, plus N seconds.
        Matcher m = NOW.matcher(Data.load("stars.json").toString());
        StringBuffer json = new StringBuffer();
        while (m.find()) m.appendReplacement(json, (System.currentTimeMillis() / 1000 + Long.parseLong(m.group(1))) + m.group(2));
        data = new com.google.gson.JsonParser().parse(m.appendTail(json).toString()).getAsJsonObject();
        server.createContext("/stars/", StarsApi::handle);
        server.createContext("/media/accounts/", StarsApi::handle);
    }

    private static synchronized void handle(HttpExchange e) throws IOException {
        String path = e.getRequestURI().getPath();
        String base = StubServer.baseUrl();
        Matcher m;
        JsonElement out = null;
        if ((m = TIMELINES.matcher(path)).matches()) {
            out = data.getAsJsonObject("accounts").get(m.group(1));
        } else if ((m = FEEDS.matcher(path)).matches()) {
            JsonObject zone = zone(m.group(1), m.group(2) != null);
            out = zone == null ? null : zone.get("feeds");
        } else if ((m = EVENTS.matcher(path)).matches()) {
            JsonObject zone = zone(m.group(1), m.group(2) != null);
            out = zone == null ? null : events(zone.getAsJsonArray("events"), e.getRequestURI().getRawQuery(), m.group(2) != null);
        } else if ((m = LIVE_FEED.matcher(path)).matches()) {
            out = data.getAsJsonObject("live_feeds").get(m.group(1));
        } else if ((m = QUESTION.matcher(path)).matches() && "POST".equals(e.getRequestMethod())) {
            Map<String, String> form = StubServer.form(StubServer.body(e));
            String user = form.get("user_answer[user_id]");
            String answer = form.get("user_answer[answer_id]");
            if (user == null || answer == null) {
                StubServer.send(e, 422, "{\"error\":\"user_id and answer_id are required\"}");
                return;
            }
            answers.computeIfAbsent(m.group(1), k -> new HashMap<>()).put(user, answer);
            JsonObject question = data.getAsJsonObject("questions").getAsJsonObject(m.group(1));
            JsonObject reply = new JsonObject();
            reply.addProperty("question_id", m.group(1));
            reply.addProperty("answer_id", answer);
            reply.addProperty("correct", question != null && question.has("correct_answer_id")
                    && answer.equals(question.get("correct_answer_id").getAsString()));
            StubServer.send(e, 201, reply.toString());
            return;
        } else if ((m = QUESTION.matcher(path)).matches()) {
            out = data.getAsJsonObject("questions").get(m.group(1));
        } else if ((m = MEDIA.matcher(path)).matches()) {
            JsonElement media = data.getAsJsonObject("instagram").get(m.group(1) + "/" + m.group(2));
            if (media != null) {
                JsonObject reply = new JsonObject();
                reply.add("data", media);
                reply.add("pagination", new JsonObject());
                out = reply;
            }
        }
        if (out == null) {
            StubServer.send(e, 404, "{\"error\":\"not found\"}");
        } else {
            StubServer.send(e, 200, out.toString().replace("{base}", base));
        }
    }

    /** The dummy zone (preview) is the first zone stored. */
    private static JsonObject zone(String id, boolean preview) {
        JsonObject zones = data.getAsJsonObject("zones");
        if (preview && "dummy".equals(id)) {
            return zones.entrySet().iterator().next().getValue().getAsJsonObject();
        }
        return zones.getAsJsonObject(id);
    }

    private static JsonArray events(JsonArray all, String rawQuery, boolean preview) {
        long since = 0;
        Set<String> feedIds = new HashSet<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = StubServer.decode(kv[0]);
            if (kv.length == 2 && key.equals("since")) since = Long.parseLong(kv[1]);
            if (kv.length == 2 && key.equals("feed_ids[]")) feedIds.add(StubServer.decode(kv[1]));
        }
        List<JsonElement> picked = new ArrayList<>();
        for (JsonElement event : all) {
            JsonObject o = event.getAsJsonObject();
            boolean inFeeds = preview;
            for (JsonElement id : o.getAsJsonArray("feed_ids")) inFeeds |= feedIds.contains(id.getAsString());
            if (inFeeds && o.get("timestamp").getAsLong() > since) picked.add(event);
        }
        picked.sort((a, b) -> Long.compare(b.getAsJsonObject().get("timestamp").getAsLong(), a.getAsJsonObject().get("timestamp").getAsLong()));
        JsonArray result = new JsonArray();
        picked.forEach(result::add);
        return result;
    }
}
