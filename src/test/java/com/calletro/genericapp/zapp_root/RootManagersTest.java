package com.calletro.genericapp.zapp_root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calletro.bottomtabbar.BottomBar;
import com.calletro.genericapp.activities.RootActivity;
import com.calletro.genericapp.androidTv.views.ZappTvActivity;
import com.calletro.start.AppRunner;
import com.calletro.util.AppData;
import com.calletro.zapproot.internal.navigation.sidemenu.list.BaseNavigationList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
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
        AppRunner.serveData(folder.newFolder(), "{\"plugin_configurations\": [{\"plugin\": {\"type\": \"menu\", \"identifier\": \"root\", \"name\": \"Root\","
                + " \"api\": {\"class_name\": \"" + className + "\"}}, \"configuration_json\": {" + configuration + "}}]}");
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

    /** Runs the app until a text shows in this view (or 10 s pass), and returns the view showing it. */
    private static View waitForText(View view, String text) throws Exception {
        View found = null;
        for (long end = System.currentTimeMillis() + 10000; found == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            found = findText(view, text);
        }
        assertTrue(text + " not shown", found != null);
        return found;
    }

    /** Chooses the item shown under this title in the navigation, as a tap would, and returns the screen then shown. */
    private static String choose(Activity shown, View navigation, String title) throws Exception {
        View item = waitForText(navigation, title);
        for (View child = item; child != null; child = (View) child.getParent()) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                break;
            } else if (child.hasOnClickListeners()) {
                child.performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        android.support.v4.app.Fragment screen = ((FragmentActivity) shown).getSupportFragmentManager()
                .findFragmentById(((RootActivity) shown).getFragmentContainerID());
        return screen == null ? null : screen.getArguments().getString("analytics_screen_name");
    }

    private static View find(Activity shown, Class<?> type) {
        return find(shown.getWindow().getDecorView(), type);
    }

    private static View find(View view, Class<?> type) {
        for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? view : null;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void dragAndDropSideMenuShowsTheNavigationAndOpensAnItem() throws Exception {
        serveMenuPlugin("com.calletro.zapproot.root_managers.SideMenuRootActivityManager",
                "\"side-menu-ui-tag\": \"side_menu_collection\", \"side-menu-flavor\": \"DRAG_AND_DROP\"");
        Activity shown = launchRoot("SideMenuRootActivityManager");
        assertShowsServersNavigation(AppRunner.visibleTexts(shown));
        assertEquals("Sport", choose(shown, find(shown, BaseNavigationList.class), "Sport"));
    }

    @Test
    public void twoLevelSideMenuOpensTheChildrenOfAnItem() throws Exception {
        serveMenuPlugin("com.calletro.zapproot.root_managers.SideMenuRootActivityManager",
                "\"side-menu-ui-tag\": \"side_menu_collection\", \"side-menu-flavor\": \"TWO_LEVEL\"");
        Activity shown = launchRoot("SideMenuRootActivityManager");
        assertShowsServersNavigation(AppRunner.visibleTexts(shown));
        choose(shown, find(shown, BaseNavigationList.class), "News");
        assertEquals("World", choose(shown, find(shown, BaseNavigationList.class), "World"));
    }

    @Test
    public void tabBarShowsTheNavigationAndOpensAnItem() throws Exception {
        serveMenuPlugin("com.calletro.zapproot.root_managers.TabBarRootActivityManager", "");
        Activity shown = launchRoot("TabBarRootActivityManager");
        assertShowsServersNavigation(AppRunner.visibleTexts(shown));
        assertEquals("Sport", choose(shown, find(shown, TabWidget.class), "Sport"));
    }

    @Test
    public void bottomTabBarShowsTheNavigationAndOpensAnItem() throws Exception {
        serveMenuPlugin("com.calletro.bottomtabbar.BottomTabBarRootActivityManager", "");
        AppData.setProperty("navbar_collection", "3001");
        Activity shown = launchRoot("BottomTabBarRootActivityManager");
        assertShowsServersNavigation(AppRunner.visibleTexts(shown));
        assertEquals("Sport", choose(shown, find(shown, BottomBar.class), "Sport"));
    }

    @Test
    public void twoSidedTopBarShowsTheNavigationAndOpensAnItem() throws Exception {
        AppData.setProperty("left_navbar_collection", "3002");
        Activity shown = launchRoot("TwoSidedTopBarRootActivityManager");
        assertShowsServersNavigation(AppRunner.visibleTexts(shown));
        assertEquals("Sport", choose(shown, shown.findViewById(com.calletro.R.id.top_bar_left_container), "Sport"));
    }

    @Test
    @Config(qualifiers = "television")
    public void tvBrowseShowsTheNavigationAndAnItemsScreen() throws Exception {
        Activity shown = launchRoot("TvBrowseManager");
        assertShowsServersNavigation(AppRunner.visibleTexts(shown));

        waitForText(shown.getWindow().getDecorView(), "Sport").performClick();
        Activity screen = Robolectric.buildActivity(ZappTvActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitForText(screen.getWindow().getDecorView(), "Sport");
        waitForText(screen.getWindow().getDecorView(), "World");
    }
}
