/*
 * Stand-in server: the atom feeds (as the app's JSON form of Atom) and the audio playlists (.pls)
 * they point at, held in data/atom.json; GET /atom/<name>.json or /atom/<name>.pls. "{base}" in the
 * data stands for this server's address. GET /atom/<name>.jpg serves the photo data/atom/<name>.jpg.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AtomApi {

    private static final Pattern PATH = Pattern.compile("/atom/([^/]+)\\.(json|pls)");
    private static final Pattern PHOTO = Pattern.compile("/atom/([\\w-]+\\.jpg)");
    private static JsonObject data;

    static void register(HttpServer server) throws IOException {
        data = Data.load("atom.json");
        server.createContext("/atom/", AtomApi::handle);
    }

    private static void handle(HttpExchange e) throws IOException {
        Matcher photo = PHOTO.matcher(e.getRequestURI().getPath());
        if (photo.matches()) {
            StubServer.sendFile(e, Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), "atom", photo.group(1)), "image/jpeg");
            return;
        }
        Matcher m = PATH.matcher(e.getRequestURI().getPath());
        JsonElement found = m.matches() ? data.getAsJsonObject(m.group(2).equals("json") ? "feeds" : "playlists").get(m.group(1)) : null;
        if (found == null) {
            StubServer.send(e, 404, "{\"error\":\"not found\"}");
            return;
        }
        StubServer.send(e, 200, (found.isJsonPrimitive() ? found.getAsString() : found.toString()).replace("{base}", StubServer.baseUrl()));
    }
}
