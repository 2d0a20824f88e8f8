package com.calletro.jspipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calletro.app.CustomApplication;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.zapp.model.APAppMetaData;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JSManagerTest {

    private static final String BUNDLE = "var zappPipes = { ZappPipesGetter: function () {\n"
            + "  this.get = function (url, cb) {\n"
            + "    var xhr = new XMLHttpRequest();\n"
            + "    xhr.open('GET', url, true);\n"
            + "    xhr.onload = function () {\n"
            + "      var items = JSON.parse(xhr.responseText).items;\n"
            + "      console.log('items: ' + items.length);\n"
            + "      var entries = items.map(function (i) { return { id: i.id, title: i.name }; });\n"
            + "      cb({ code: xhr.status, response: JSON.stringify({ title: 'News', entry: entries }) });\n"
            + "    };\n"
            + "    xhr.send();\n"
            + "  };\n"
            + "} };";

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        Field context = CustomApplication.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Field instance = JSManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowLog.clear();

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body;
            if (path.endsWith("/datasources/index.bundle.js")) {
                exchange.getResponseHeaders().add("ETag", "v1");
                body = BUNDLE;
            } else {
                body = "{\"items\":[{\"id\":\"1\",\"name\":\"First\"},{\"id\":\"2\",\"name\":\"Second\"}]}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        AppData.setProperty(APAppMetaData.ZAPP_HOST_PROPERTY, base);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void await(Object[] box) throws InterruptedException {
        for (int i = 0; i < 500 && box[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static AsyncTaskListener into(final Object[] box) {
        return new AsyncTaskListener() {
            public void onTaskStart() {
            }

            public void onTaskComplete(Object result) {
                box[0] = result;
            }

            public void handleException(Exception e) {
                box[0] = e;
            }
        };
    }

    @Test
    public void bundleFromServerTurnsFeedIntoEntries() throws Exception {
        final Object[] loaded = new Object[1];
        JSManager.getInstance().initializeJSBundle().subscribe(bundle -> loaded[0] = bundle, e -> loaded[0] = e);
        await(loaded);
        assertEquals(BUNDLE, loaded[0]);

        Object[] result = new Object[1];
        new APAtomFeedLoader(into(result), base + "/feeds/news", true).loadBean();
        await(result);

        APAtomFeed feed = (APAtomFeed) result[0];
        assertEquals(2, feed.getEntries().size());
        assertEquals("Second", feed.getEntries().get(1).getTitle());
        assertEquals("items: 2", ShadowLog.getLogsForTag(JSConsole.TAG).get(0).msg);
    }
}
