/*
 * Stand-in server: reads its data files (JSON) from stubs/server/data.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

class Data {

    static JsonObject load(String name) throws IOException {
        Path dir = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
        return new JsonParser().parse(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }
}
