package com.calletro.genericapp.zapp_root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calletro.genericapp.activities.RootActivity;
import com.calletro.start.AppRunner;
import com.calletro.util.AppData;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RootManagersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearData() {
        System.clearProperty("stubserver.data");
        AppData.setProperty("left_navbar_collection", "");
        AppData.setProperty("navbar_collection", "");
    }

    /** Serves the stand-in data with one root activity manager plugin in the plugin list. */
    private void serveMenuPlugin(String className, String configuration) throws Exception {
        File data = folder.newFolder();
        Path source = new File("stubs/server/data").toPath();
        for (Path file : (Iterable<Path>) Files.walk(source)::iterator) {
            Files.copy(file, data.toPath().resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        String plugin = "{\"plugin_configurations\": [{\"plugin\": {\"type\": \"menu\", \"identifier\": \"root\", \"name\": \"Root\","
                + " \"api\": {\"class_name\": \"" + className + "\"}}, \"configuration_json\": {" + configuration + "}}]}";
        Files.write(new File(data, "plugins.json").toPath(), plugin.getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubserver.data", data.getPath());
    }

    private static List<String> launch(String manager) throws Exception {
        return AppRunner.visibleTexts(launchRoot(manager));
    }

    private static Activity launchRoot(String manager) throws Exception {
        AppRunner.startServer();
        Activity shown = AppRunner.launch(null, 30000);
        assertTrue("ended on " + shown, shown instanceof RootActivity);
        assertEquals(manager, RootManager.getInstance().rootActivityManager().getClass().getSimpleName());
        AppRunner.openNavigation(shown);
        return shown;
    }

    private static void assertShowsServersNavigation(List<String> texts) {
        assertTrue(texts.toString(), texts.contains("News") && texts.contains("Sport"));
    }

    @Test
    public void dragAndDropSideMenuShowsTheNavigation() throws Exception {
        serveMenuPlugin("com.calletro.zapproot.root_managers.SideMenuRootActivityManager",
                "\"side-menu-ui-tag\": \"side_menu_collection\", \"side-menu-flavor\": \"DRAG_AND_DROP\"");
        assertShowsServersNavigation(launch("SideMenuRootActivityManager"));
    }

    @Test
    public void bottomTabBarShowsTheNavigation() throws Exception {
        serveMenuPlugin("com.calletro.bottomtabbar.BottomTabBarRootActivityManager", "");
        AppData.setProperty("navbar_collection", "3001");
        assertShowsServersNavigation(launch("BottomTabBarRootActivityManager"));
    }

    @Test
    public void twoSidedTopBarShowsTheNavigation() throws Exception {
        AppData.setProperty("left_navbar_collection", "3002");
        assertShowsServersNavigation(launch("TwoSidedTopBarRootActivityManager"));
    }

}
