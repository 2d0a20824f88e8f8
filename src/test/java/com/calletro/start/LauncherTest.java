package com.calletro.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calletro.genericapp.activities.RootActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static List<String> launchAndOpenNavigation() throws Exception {
        AppRunner.startServer();
        Activity shown = AppRunner.launch(null, 30000);
        assertTrue("ended on " + shown, shown instanceof RootActivity);
        AppRunner.openNavigation(shown);
        return AppRunner.visibleTexts(shown);
    }

    @Test
    public void launcherEndsOnTheHomeScreenWithTheServersNavigation() throws Exception {
        List<String> texts = launchAndOpenNavigation();
        assertTrue(texts.toString(), texts.contains("News") && texts.contains("Sport"));
    }

    @Test
    public void withAnEmptyPluginListTheIntroStillEndsOnTheHomeScreen() throws Exception {
        File data = folder.newFolder();
        File source = new File("stubs/server/data");
        for (File file : source.listFiles()) {
            if (file.isFile()) {
                Files.copy(file.toPath(), new File(data, file.getName()).toPath());
            }
        }
        Files.copy(new File(source, "localizations").toPath(), new File(data, "localizations").toPath());
        for (File file : new File(source, "localizations").listFiles()) {
            Files.copy(file.toPath(), new File(data, "localizations/" + file.getName()).toPath());
        }
        Files.write(new File(data, "plugins.json").toPath(), "{\"plugin_configurations\": []}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubserver.data", data.getPath());
        try {
            launchAndOpenNavigation();
        } finally {
            System.clearProperty("stubserver.data");
        }
    }
}
