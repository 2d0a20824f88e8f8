package com.calletro.activities.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.calletro.app.CustomApplication;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class AppIntroActivityTest {

    public static class Intro extends AppIntroActivity {
        int finished;

        @Override
        public void performAdditionalLoading() {
            onDataLoadingFinished();
        }

        @Override
        protected void onIntroFinished() {
            finished++;
        }
    }

    @Test
    public void withTheServersPluginListEmptyTheIntroLoadsTheAccountAndEnds() throws Exception {
        Path data = Files.createTempDirectory("stubdata");
        try (Stream<Path> files = Files.walk(Paths.get("stubs/server/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(Paths.get("stubs/server/data").relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Files.write(data.resolve("plugins.json"), "{\"plugin_configurations\":[]}".getBytes(StandardCharsets.UTF_8));
        String server = StubServer.start();
        AppData.setProperty("cmsHostUrl", server);
        AppData.setProperty("zappHostUrl", server + "zapp/");
        AppData.setProperty("aisHostUrl", server + "ais/");
        System.setProperty("stubserver.data", data.toString());
        Settings.Secure.putString(CustomApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");

        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        try {
            for (int i = 0; i < 500 && intro.finished == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            System.clearProperty("stubserver.data");
        }

        assertEquals(1, intro.finished);
        assertEquals("1001", AppData.getAPAccount().getId());
        assertTrue(PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.ROOT_ACTIVITY_MANAGER).isEmpty());
    }
}
