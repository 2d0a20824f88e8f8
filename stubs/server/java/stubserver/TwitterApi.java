/*
 * Stand-in server: the Twitter REST API 1.1 (under /twitter/1.1/) for requests signed (OAuth) by an app whose
 * consumer key is in data/twitter.json: search/tweets.json,
 * statuses/user_timeline.json and lists/statuses.json over the tweets of data/twitter.json, newest first, after
 * since_id and up to max_id and count. "{now-N}" in the data is the server's start time less N seconds.
 * statuses/update.json (POST) keeps each posted status and answers with it as a tweet, made now.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterApi {

    /** The statuses posted, oldest first. */
    public static final List<String> POSTED = new CopyOnWriteArrayList<>();
    /** When the server started, in seconds. */
    private static long start;
    private static final Pattern CONSUMER_KEY = Pattern.compile("oauth_consumer_key=\"([^\"]*)\"");
    private static JsonObject data;

    static void register(HttpServer server) throws IOException {
        data = Data.load("twitter.json");
        start = System.currentTimeMillis() / 1000;
        server.createContext("/twitter/1.1/", TwitterApi::handle);
    }

    private static void handle(HttpExchange e) throws IOException {
        String auth = e.getRequestHeaders().getFirst("Authorization");
        Matcher key = CONSUMER_KEY.matcher(auth == null ? "" : auth);
        if (auth == null || !auth.startsWith("OAuth ") || !key.find()
                || !data.getAsJsonArray("consumer_keys").contains(new JsonPrimitive(StubServer.decode(key.group(1))))) {
            StubServer.send(e, 401, "{\"errors\":[{\"code\":215,\"message\":\"Bad Authentication data.\"}]}");
            return;
        }
        Map<String, String> q = StubServer.query(e);
        String path = e.getRequestURI().getPath().substring("/twitter/1.1/".length());
        JsonElement out;
        if (path.equals("search/tweets.json") && q.containsKey("q")) {
            String[] terms = q.get("q").toLowerCase(Locale.US).split(" or ");
            JsonObject result = new JsonObject();
            result.add("statuses", tweets(q, t -> {
                for (String term : terms) if (t.get("text").getAsString().toLowerCase(Locale.US).contains(term.trim())) return true;
                return false;
            }));
            JsonObject meta = new JsonObject();
            meta.addProperty("query", q.get("q"));
            meta.addProperty("count", result.getAsJsonArray("statuses").size());
            result.add("search_metadata", meta);
            out = result;
        } else if (path.equals("statuses/user_timeline.json") && q.containsKey("screen_name")) {
            out = tweets(q, t -> t.get("user").getAsString().equalsIgnoreCase(q.get("screen_name")));
        } else if (path.equals("lists/statuses.json") && data.getAsJsonObject("lists").has(q.get("owner_screen_name") + "/" + q.get("slug"))) {
            JsonArray members = data.getAsJsonObject("lists").getAsJsonArray(q.get("owner_screen_name") + "/" + q.get("slug"));
            out = tweets(q, t -> members.contains(t.get("user")));
        } else if (path.equals("statuses/update.json") && "POST".equals(e.getRequestMethod())) {
            String status = StubServer.form(StubServer.body(e)).get("status");
            if (status == null || status.isEmpty()) {
                StubServer.send(e, 403, "{\"errors\":[{\"code\":170,\"message\":\"Missing required parameter: status.\"}]}");
                return;
            }
            POSTED.add(status);
            JsonObject tweet = new JsonObject();
            tweet.addProperty("id", 9000 + POSTED.size());
            tweet.addProperty("text", status);
            tweet.addProperty("created_at", format().format(new Date()));
            out = tweet;
        } else {
            StubServer.send(e, 404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
            return;
        }
        StubServer.send(e, 200, out.toString());
    }

    private static JsonArray tweets(Map<String, String> q, Predicate<JsonObject> match) {
        long since = Long.parseLong(q.getOrDefault("since_id", "0"));
        long max = Long.parseLong(q.getOrDefault("max_id", String.valueOf(Long.MAX_VALUE)));
        int count = Integer.parseInt(q.getOrDefault("count", "20"));
        SimpleDateFormat format = format();
        List<JsonObject> picked = new ArrayList<>();
        for (JsonElement t : data.getAsJsonArray("tweets")) {
            JsonObject tweet = t.getAsJsonObject();
            long id = tweet.get("id").getAsLong();
            if (id > since && id <= max && match.test(tweet)) picked.add(tweet);
        }
        picked.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonArray result = new JsonArray();
        for (JsonObject tweet : picked.subList(0, Math.min(count, picked.size()))) {
            JsonObject status = tweet.deepCopy();
            long ago = Long.parseLong(tweet.get("created_at").getAsString().replaceAll("\\{now-(\\d+)\\}", "$1"));
            status.addProperty("created_at", format.format(new Date((start - ago) * 1000)));
            status.addProperty("id_str", tweet.get("id").getAsString());
            status.add("user", data.getAsJsonObject("users").get(tweet.get("user").getAsString()));
            result.add(status);
        }
        return result;
    }

    /** Twitter's date format, in UTC. */
    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
