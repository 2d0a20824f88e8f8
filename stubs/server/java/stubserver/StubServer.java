/*
 * Stand-in server: the project's own small HTTP server, standing in for the outside services the
 * app calls. It serves stored content from stubs/server/data on a free loopback port.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    private static HttpServer server;
    private static String baseUrl;
    private static String served;

    /**
     * Starts the server once for each data folder (the stubserver.data property) and returns its base
     * url, ending in "/".
     */
    public static synchronized String start() throws IOException {
        String folder = System.getProperty("stubserver.data", "");
        if (server != null && !folder.equals(served)) {
            server.stop(0);
            server = null;
        }
        if (server == null) {
            served = folder;
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/v12/", new CmsApi(Data.load("cms.json")));
            server.createContext(PluginsApi.PATH, new PluginsApi());
            LoginApi.register(server);
            IdentityApi.register(server);
            CommerceApi.register(server);
            BridgesApi.register(server);
            StarsApi.register(server);
            AtomApi.register(server);
            TwitterApi.register(server);
            MetricsApi.register(server);
            server.createContext(LocalizationApi.PATH, LocalizationApi::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            baseUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
            server.start();
        }
        return baseUrl;
    }

    /** This server's base url, ending in "/": what "{base}" in the data stands for. */
    static String baseUrl() {
        return baseUrl;
    }

    static Map<String, String> query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        return form(query == null ? "" : query);
    }

    /** The request's body, as text. */
    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The decoded name=value pairs of a query or a form body. */
    static Map<String, String> form(String pairs) {
        Map<String, String> params = new HashMap<>();
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Sends this data file as it is, of this content type, or a 404 when there is none. */
    static void sendFile(HttpExchange exchange, Path file, String type) throws IOException {
        if (!Files.exists(file)) {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
