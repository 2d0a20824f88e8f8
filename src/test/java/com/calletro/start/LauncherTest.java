package com.calletro.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calletro.genericapp.activities.RootActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        AppRunner.serveData(folder.newFolder(), "{\"plugin_configurations\": []}");
        try {
            launchAndOpenNavigation();
        } finally {
            System.clearProperty("stubserver.data");
        }
    }
}
