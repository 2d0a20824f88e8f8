/*
 * Stand-in server: the login/CRM API the login plugin calls (oauth token, reserve username, OTP,
 * complete registration, reset and update password). Users and known account numbers start from
 * data/login.json. An OTP is "sent" by keeping it in an outbox that the run reads back
 * (sentOtp, or GET /stub/sms?to=USERNAME).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LoginApi {

    private static final String CRM = "/api/v1/crm/customers/";
    private static final Map<String, Map<String, String>> users = new HashMap<>();
    private static final Map<String, Map<String, String>> reserved = new HashMap<>();
    private static final Map<String, String> outbox = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Set<String> accounts = new HashSet<>();
    private static final SecureRandom random = new SecureRandom();

    static void register(HttpServer server) throws IOException {
        JsonObject data = Data.load("login.json");
        for (JsonElement user : data.getAsJsonArray("users")) {
            Map<String, String> u = strings(user.getAsJsonObject());
            users.put(u.get("username"), u);
        }
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            accounts.add(account.getAsString());
        }
        server.createContext("/oauth/token", LoginApi::token);
        server.createContext(CRM, LoginApi::crm);
        server.createContext("/stub/sms", e -> StubServer.send(e, 200, "{\"otp\":\"" + sentOtp(StubServer.query(e).get("to")) + "\"}"));
    }

    /** The last OTP sent to this username, or null. */
    public static synchronized String sentOtp(String username) {
        return outbox.get(username);
    }

    /** The username a token was issued to, or null. */
    public static synchronized String tokenOwner(String token) {
        return tokens.get(token);
    }

    private static synchronized void token(HttpExchange e) throws IOException {
        Map<String, String> form = StubServer.form(StubServer.body(e));
        Map<String, String> user = users.get(form.get("username"));
        if (!"password".equals(form.get("grant_type")) || user == null || !user.get("password").equals(form.get("password"))) {
            StubServer.send(e, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("username"));
        StubServer.send(e, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"scope\":\"openid\"}");
    }

    private static synchronized void crm(HttpExchange e) throws IOException {
        String action = e.getRequestURI().getPath().substring(CRM.length());
        Map<String, String> in = "GET".equals(e.getRequestMethod()) ? StubServer.query(e)
                : strings(new Gson().fromJson(StubServer.body(e), JsonObject.class));
        String username = in.get("username");
        Map<String, String> user = users.get(username);
        Map<String, String> pending = reserved.get(username);
        int status;
        switch (action) {
            case "register/reserve/username": {
                String account = in.get("serialOrARNumber");
                if (user != null) status = 409;
                else if (account != null && !account.isEmpty() && !accounts.contains(account)) status = 404;
                else {
                    reserved.put(username, in);
                    sendOtp(username);
                    status = 201;
                }
                break;
            }
            case "validate/otp":
                status = pending != null && otpMatches(username, in.get("value")) ? 200 : 400;
                break;
            case "complete/registration":
                if (user != null) status = 409;
                else if (pending == null || !otpMatches(username, in.get("otp")) || in.get("password").isEmpty()) status = 400;
                else {
                    users.put(username, in);
                    reserved.remove(username);
                    outbox.remove(username);
                    status = 201;
                }
                break;
            case "reset/password":
                if (user == null || !user.get("country").equals(in.get("country"))) status = 404;
                else {
                    sendOtp(username);
                    status = 200;
                }
                break;
            case "update/password":
                if (user == null || !otpMatches(username, in.get("otp")) || !in.get("password").equals(in.get("confirmedPassword"))) status = 400;
                else {
                    user.put("password", in.get("password"));
                    outbox.remove(username);
                    status = 200;
                }
                break;
            default:
                status = 404;
        }
        StubServer.send(e, status, "{\"status\":" + status + "}");
    }

    private static boolean otpMatches(String username, String otp) {
        return outbox.containsKey(username) && outbox.get(username).equals(otp);
    }

    private static void sendOtp(String username) {
        outbox.put(username, String.format("%04d", random.nextInt(10000)));
    }

    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
            map.put(entry.getKey(), entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString());
        }
        return map;
    }

}
