package com.calletro.genericapp.screens;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.RootActivity;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.start.AppRunner;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ContentScreensTest {

    @Test
    public void homeScreenShowsTheFirstCategorysItems() throws Exception {
        AppRunner.startServer();
        Activity home = AppRunner.launch(null, 60000);
        assertTrue(AppRunner.visibleTexts(home).toString(), showsAll(home, "World", "Business"));
        AppRunner.screenshot(home, new File("target/screens-home.png"));
    }

    @Test
    public void settingsScreenListsTheSettingsCollection() throws Exception {
        AppRunner.startServer();
        RootActivity home = (RootActivity) AppRunner.launch(null, 60000);
        home.handleNavigationMenuItemSelection(new NavigationMenuItem(NavigationMenuItem.Type.SETTINGS, null, "Settings", 2));
        assertTrue(AppRunner.visibleTexts(home).toString(), showsAll(home, "About", "Terms of use", "Help"));
        AppRunner.screenshot(home, new File("target/screens-settings.png"));
    }

    @Test
    public void webViewScreenLoadsItsLinkCell() throws Exception {
        AppRunner.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenericSetActivity.class)
                .putExtra("data_source_holder", new GenericFragmentUtil.DataSourceHolder("CATEGORY", "4009", null, "web"))
                .putExtra("screen", "web");
        Activity screen = Robolectric.buildActivity(GenericSetActivity.class, intent).setup().get();
        String wanted = "https://media.example/schedule.html?isTablet=false";
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (wanted.equals(shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl())) {
                return;
            }
        }
        fail("not loaded: " + wanted);
    }

    /** Runs the main looper until the screen shows all the texts, for up to ten seconds. */
    static boolean showsAll(Activity activity, String... texts) throws InterruptedException {
        List<String> wanted = Arrays.asList(texts);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (AppRunner.visibleTexts(activity).containsAll(wanted)) {
                return true;
            }
        }
        return false;
    }
}
