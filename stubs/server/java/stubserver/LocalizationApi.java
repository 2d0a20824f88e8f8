/*
 * Stand-in server: the content server's localization files (under /zapp/):
 * GET {bundle}/{store}/{version}/localizations/{lang}.json answers data/localizations/{lang}.json,
 * one JSON object of key to text; an unknown language answers 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LocalizationApi {

    static final String PATH = "/zapp/";
    private static final Pattern FILE = Pattern.compile("/*[^/]+/[^/]+/[^/]+/localizations/([a-zA-Z_-]+)\\.json");

    static void handle(HttpExchange e) throws IOException {
        Matcher m = FILE.matcher(e.getRequestURI().getPath().substring(PATH.length()));
        try {
            if (m.matches() && "GET".equals(e.getRequestMethod())) {
                StubServer.send(e, 200, Data.load("localizations/" + m.group(1) + ".json").toString());
                return;
            }
        } catch (NoSuchFileException ex) {
            // no file for this language
        }
        StubServer.send(e, 404, "{\"error\":\"not found\"}");
    }
}
