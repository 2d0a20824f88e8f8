/*
 * Stand-in server: the accounts/CMS API (accounts, collections, categories, item lists, channels,
 * VOD items, voucher templates), looked up in data/cms.json ("{base}" stands for this server's address).
 * Anything not held there answers 404.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CmsApi implements HttpHandler {

    private static final Pattern ACCOUNT = Pattern.compile("/v12/accounts/([^/]+)\\.json");
    private static final Pattern VOUCHER_TEMPLATES = Pattern.compile("/v12/accounts/([^/]+)/voucher_templates\\.json");
    private static final Pattern BROADCASTER = Pattern.compile("/v12/accounts/([^/]+)/broadcasters/([^/]+)/(.+)");
    private static final Pattern ITEM = Pattern.compile("(collections|categories|item_lists|channels|vod_items)/([^/]+?)(/items)?\\.json");

    private final JsonObject data;

    CmsApi(JsonObject data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonElement answer = null;
        try {
            answer = answer(exchange.getRequestURI().getPath(), StubServer.query(exchange));
        } catch (RuntimeException e) {
            answer = null;
        }
        if (answer == null) {
            StubServer.send(exchange, 404, "{\"error\":\"not found\"}");
        } else {
            StubServer.send(exchange, 200, answer.toString().replace("{base}", StubServer.baseUrl()));
        }
    }

    private JsonElement answer(String path, Map<String, String> query) {
        Matcher m = ACCOUNT.matcher(path);
        if (m.matches()) {
            JsonObject account = find("accounts", m.group(1), null);
            if (account == null) {
                return null;
            }
            account = account.deepCopy();
            if (!"true".equals(query.get("include_voucher_templates"))) {
                account.remove("voucher_templates");
            }
            return wrap("account", account);
        }
        m = VOUCHER_TEMPLATES.matcher(path);
        if (m.matches()) {
            JsonObject account = find("accounts", m.group(1), null);
            return account == null ? null : account.get("voucher_templates");
        }
        m = BROADCASTER.matcher(path);
        if (!m.matches() || !hasBroadcaster(m.group(1), m.group(2))) {
            return null;
        }
        String owner = m.group(1) + "/" + m.group(2);
        String rest = m.group(3);
        if (rest.equals("collections.json")) {
            return listOf("collections", owner);
        }
        if (rest.equals("item_lists.json")) {
            JsonArray lists = new JsonArray();
            for (String id : query.getOrDefault("ids", "").split(",")) {
                JsonObject list = find("item_lists", id, owner);
                if (list != null) {
                    lists.add(wrap("item_list", clean(list)));
                }
            }
            return lists;
        }
        m = ITEM.matcher(rest);
        if (!m.matches() || (m.group(3) != null) != m.group(1).equals("collections")) {
            return null;
        }
        JsonObject item = find(m.group(1), m.group(2), owner);
        if (item == null) {
            return null;
        }
        if (m.group(1).equals("categories")) {
            return wrap("category", clean(item));
        }
        if (m.group(1).equals("item_lists")) {
            return wrap("item_list", clean(item));
        }
        if (m.group(1).equals("channels")) {
            return wrap("channel", clean(item));
        }
        if (m.group(1).equals("vod_items")) {
            return wrap("vod_item", clean(item));
        }
        return page(item, query.get("page"));
    }

    /**
     * One page of a collection: its fields, the page's results and the pagination.
     */
    private JsonObject page(JsonObject collection, String pageParam) {
        int perPage = collection.has("items_per_page") ? collection.get("items_per_page").getAsInt() : 20;
        int page = pageParam == null ? 1 : Integer.parseInt(pageParam);
        JsonArray items = collection.getAsJsonArray("items");
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(items.size(), page * perPage); i++) {
            results.add(items.get(i));
        }
        JsonObject out = clean(collection);
        out.remove("items");
        out.remove("items_per_page");
        out.add("results", results);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total_items", items.size());
        pagination.addProperty("items_per_page", perPage);
        pagination.addProperty("current_page", page);
        out.add("pagination", pagination);
        return out;
    }

    private boolean hasBroadcaster(String accountId, String broadcasterId) {
        JsonObject account = find("accounts", accountId, null);
        if (account != null) {
            for (JsonElement b : account.getAsJsonArray("broadcasters")) {
                if (b.getAsJsonObject().get("id").getAsString().equals(broadcasterId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject find(String kind, String id, String owner) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id) && (owner == null || owner.equals(o.get("owner").getAsString()))) {
                return o;
            }
        }
        return null;
    }

    private JsonArray listOf(String kind, String owner) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject o = clean(e.getAsJsonObject());
            if (owner.equals(e.getAsJsonObject().get("owner").getAsString())) {
                o.remove("items");
                o.remove("items_per_page");
                list.add(o);
            }
        }
        return list;
    }

    /**
     * A copy without the owner ("<account>/<broadcaster>") kept in the data file.
     */
    private static JsonObject clean(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.remove("owner");
        return copy;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }
}
