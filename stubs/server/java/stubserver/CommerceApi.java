/*
 * Stand-in server: the commerce part of the accounts API, for the accounts of data/cms.json, with the
 * purchases, codes and providers of data/commerce.json (whose paid store account the storefront tests
 * serve as the app's account, in a copy of the data): Play purchase verification
 * (google_checkout_purchases), the end user profile with its vouchers and favourites, C2C purchase
 * verification, auth-provider sign-in, and the redeem-code page. Each profile is its user's: the one
 * whose login token (access_token) the request carries, or the guest's when it carries none; a token
 * the login API never issued is refused.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CommerceApi {
    /** The server's date form, as in its program data ("2099/01/01 20:00:00 GMT"). */
    private static final DateTimeFormatter EXPIRY_FORMAT = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss 'GMT'").withZone(ZoneOffset.UTC);
    private static final Map<String, JsonObject> profiles = new HashMap<>();
    private static final Set<String> orders = new HashSet<>();
    private static JsonObject data;

    static void register(HttpServer server) throws IOException {
        data = Data.load("commerce.json");
        for (JsonElement a : Data.load("cms.json").getAsJsonArray("accounts")) {
            register(server, a.getAsJsonObject());
        }
        server.createContext("/redeem", CommerceApi::redeem);
    }

    /**
     * The redeem-code page: a posted code stored in the data for this account, and not used yet, becomes a
     * voucher of the user's; any other code is refused with an error on the page.
     */
    private static synchronized void redeem(HttpExchange e) throws IOException {
        String accountId = StubServer.query(e).get("account");
        String user = user(e);
        String code = params(e).get("code");
        String message = "";
        int status = 200;
        if (user == null) {
            message = "<p class=\"error\">Sign in again to redeem a code.</p>";
            status = 401;
        } else if ("POST".equals(e.getRequestMethod())) {
            message = "<p class=\"error\">This code is unknown or has been used.</p>";
            status = 422;
            for (JsonElement c : data.getAsJsonArray("redeem_codes")) {
                JsonObject stored = c.getAsJsonObject();
                if (!stored.has("used") && string(stored, "code").equals(code) && string(stored, "account").equals(accountId)) {
                    stored.addProperty("used", true);
                    addVoucher(accountId, user, string(stored, "voucher_domain_id"), string(stored, "voucher_domain_type"),
                            string(stored, "product_identifier"), "permanent", null);
                    message = "<p class=\"done\">Code redeemed: " + string(stored, "name") + " is yours.</p>";
                    status = 200;
                }
            }
        }
        sendHtml(e, status, "<html><body><h1>Redeem a code</h1>" + message + "<form method=\"post\">"
                + "<input name=\"code\"/><button>Redeem</button></form></body></html>");
    }

    private static void register(HttpServer server, JsonObject account) {
        String id = account.get("id").getAsString();
        String base = "/v12/accounts/" + id;
        server.createContext(base + "/google_checkout_purchases.json", e -> verify(e, account));
        server.createContext(base + "/end_user_profiles/0.json", e -> {
            if (user(e) != null) send(e, wrap("end_user_profile", profile(id, user(e))));
            else refuse(e);
        });
        server.createContext(base + "/authentication_providers/", e -> providerLogin(e, id));
        server.createContext(base + "/end_user_profiles/0/", e -> favorites(e, id));
        server.createContext(base + "/c2c_purchases.json", e -> c2c(e, id));
    }

    /** Adds or removes favourites (add_favorites / remove_favorites); only items the CMS holds are added. */
    private static synchronized void favorites(HttpExchange e, String accountId) throws IOException {
        if (user(e) == null) {
            refuse(e);
            return;
        }
        JsonObject p = profile(accountId, user(e));
        List<String> ids = new ArrayList<>();
        for (String id : (p.has("favorite_ids") ? p.get("favorite_ids").getAsString() : "").split(",")) {
            if (!id.isEmpty()) ids.add(id);
        }
        boolean add = e.getRequestURI().getPath().endsWith("/add_favorites.json");
        JsonArray vodItems = Data.load("cms.json").getAsJsonArray("vod_items");
        for (String id : params(e).getOrDefault("ids", "").split(",")) {
            if (!add) ids.remove(id);
            else if (!ids.contains(id) && vodItem(vodItems, id) != null) ids.add(id);
        }
        JsonArray items = new JsonArray();
        for (String id : ids) items.add(vodItem(vodItems, id));
        p.addProperty("favorite_ids", String.join(",", ids));
        p.add("favorites", items);
        send(e, wrap("end_user_profile", p));
    }

    /** Verifies a carrier (C2C) purchase: identifier, reference and approval code must match an unused one. */
    private static synchronized void c2c(HttpExchange e, String accountId) throws IOException {
        Map<String, String> q = params(e);
        if (user(e) == null) {
            refuse(e);
            return;
        }
        for (JsonElement c : data.getAsJsonArray("c2c_purchases")) {
            JsonObject purchase = c.getAsJsonObject();
            if (!purchase.has("used") && string(purchase, "identifier").equals(q.get("c2c_purchase[identifier]"))
                    && string(purchase, "reference_code").equals(q.get("c2c_purchase[reference_code]"))
                    && string(purchase, "approval_code").equals(q.get("c2c_purchase[approval_code]"))) {
                purchase.addProperty("used", true);
                addVoucher(accountId, user(e), string(purchase, "voucher_domain_id"), "VodItem", "c2c", "permanent", null);
                send(e, wrap("end_user_profile", profile(accountId, user(e))));
                return;
            }
        }
        StubServer.send(e, 422, "{\"error\":\"purchase not verified\"}");
    }

    private static JsonObject vodItem(JsonArray vodItems, String id) {
        for (JsonElement item : vodItems) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) return item.getAsJsonObject();
        }
        return null;
    }

    /** Checks a Play purchase against the account's templates and turns it into a voucher. */
    private static synchronized void verify(HttpExchange e, JsonObject account) throws IOException {
        Map<String, String> q = params(e);
        String payload = q.get("google_checkout_purchase[voucher_params]");
        String signature = q.get("google_checkout_purchase[inapp_signature]");
        JsonObject purchase;
        try {
            purchase = new JsonParser().parse(q.get("google_checkout_purchase[inapp_data]")).getAsJsonObject();
        } catch (RuntimeException ex) {
            StubServer.send(e, 422, "{\"error\":\"bad purchase data\"}");
            return;
        }
        JsonObject template = null;
        String kind = null;
        for (JsonElement t : account.has("voucher_templates") ? account.getAsJsonArray("voucher_templates") : new JsonArray()) {
            for (Map.Entry<String, JsonElement> entry : t.getAsJsonObject().entrySet()) {
                JsonObject candidate = entry.getValue().getAsJsonObject();
                if (candidate.has("market_product_identifier") && candidate.get("enabled").getAsBoolean()
                        && candidate.get("market_product_identifier").getAsString().equals(string(purchase, "productId"))) {
                    template = candidate;
                    kind = entry.getKey();
                }
            }
        }
        String orderId = string(purchase, "orderId");
        if (user(e) == null) {
            refuse(e);
            return;
        }
        if (template == null || signature == null || signature.isEmpty() || orderId == null || orders.contains(orderId)
                || purchase.get("purchaseState").getAsInt() != 0 || payload == null || !payload.equals(string(purchase, "developerPayload"))) {
            StubServer.send(e, 422, "{\"error\":\"purchase not verified\"}");
            return;
        }
        orders.add(orderId);
        JsonObject params = new JsonParser().parse(payload).getAsJsonObject();
        boolean permanent = kind.startsWith("permanent");
        addVoucher(account.get("id").getAsString(), user(e), string(params, "voucher_domain_id"), string(params, "voucher_domain_type"),
                template.get("product_identifier").getAsString(), permanent ? "permanent" : "subscription", permanent ? null : 30);
        send(e, wrap("end_user_profile", profile(account.get("id").getAsString(), user(e))));
    }

    /** Signs in to an auth provider; a right password unlocks the item if the provider carries it. */
    private static synchronized void providerLogin(HttpExchange e, String accountId) throws IOException {
        String path = e.getRequestURI().getPath();
        String providerId = path.replaceAll(".*/authentication_providers/([^/]+)/login\\.json$", "$1");
        Map<String, String> q = params(e);
        if (user(e) == null) {
            refuse(e);
            return;
        }
        for (JsonElement p : data.getAsJsonArray("providers")) {
            JsonObject provider = p.getAsJsonObject();
            JsonObject users = provider.getAsJsonObject("users");
            String user = q.get("username");
            if (provider.get("id").getAsString().equals(providerId) && user != null && users.has(user)
                    && users.get(user).getAsString().equals(q.get("password"))) {
                String item = q.get("item_id");
                if (item != null && provider.getAsJsonArray("items").toString().contains("\"" + item + "\"")) {
                    addVoucher(accountId, user(e), item, "AuthProvider", "provider_" + providerId, "auth", 1);
                }
                JsonObject answer = wrap("end_user_profile", profile(accountId, user(e)));
                answer.addProperty("token", UUID.randomUUID().toString());
                send(e, answer);
                return;
            }
        }
        StubServer.send(e, 401, "{\"error\":\"wrong user name or password\"}");
    }

    private static void addVoucher(String accountId, String user, String domainId, String domainType, String product, String type, Integer days) {
        JsonObject voucher = new JsonObject();
        voucher.addProperty("id", UUID.randomUUID().toString());
        voucher.addProperty("voucher_domain_id", domainId);
        voucher.addProperty("voucher_domain_type", domainType);
        voucher.addProperty("product_identifier", product);
        voucher.addProperty("voucher_type", type);
        if (days != null) {
            voucher.addProperty("expires_at", EXPIRY_FORMAT.format(Instant.now().plus(days, ChronoUnit.DAYS)));
        }
        profile(accountId, user).getAsJsonArray("vouchers").add(wrap("voucher", voucher));
    }

    /** The user whose login token the request carries, "" (the guest) for none, null for a token never issued. */
    private static String user(HttpExchange e) {
        String token = StubServer.query(e).get("access_token");
        return token == null || token.isEmpty() ? "" : LoginApi.tokenOwner(token);
    }

    private static void refuse(HttpExchange e) throws IOException {
        StubServer.send(e, 401, "{\"error\":\"unknown token\"}");
    }

    private static synchronized JsonObject profile(String accountId, String user) {
        return profiles.computeIfAbsent(accountId + "/" + user, id -> {
            JsonObject p = new JsonObject();
            p.addProperty("id", "0");
            p.add("vouchers", new JsonArray());
            return p;
        });
    }

    private static Map<String, String> params(HttpExchange e) throws IOException {
        Map<String, String> q = StubServer.query(e);
        q.putAll(StubServer.form(StubServer.body(e)));
        return q;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    private static void sendHtml(HttpExchange e, int status, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        e.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        e.sendResponseHeaders(status, body.length);
        e.getResponseBody().write(body);
        e.close();
    }

    private static void send(HttpExchange e, JsonElement json) throws IOException {
        StubServer.send(e, 200, json.toString());
    }
}
