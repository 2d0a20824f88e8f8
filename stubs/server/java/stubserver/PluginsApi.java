/*
 * Stand-in server: the app's plugins list (GET /v12/plugin_configurations.json), the array held in
 * data/plugins.json under "plugin_configurations".
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

class PluginsApi implements HttpHandler {

    static final String PATH = "/v12/plugin_configurations.json";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StubServer.send(exchange, 200, Data.load("plugins.json").get("plugin_configurations").toString());
    }
}
