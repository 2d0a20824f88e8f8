package com.calletro.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): runs the app from its launcher under Robolectric against the
 * stand-in server, prints the texts the screen shows and writes a screenshot to target/start.png.
 * -Dstart.url=calletro://... opens a URL scheme instead of a plain launch; -Dstart.tap=Shows,Drama,...
 * then taps what shows those texts, in turn (see AppRunner.tap), instead of opening the side menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner.startServer();
        // A South African SIM, as the stand-in login server's users have.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("za");
        Activity shown = AppRunner.launch(System.getProperty("start.url"), 60000);
        String taps = System.getProperty("start.tap", "");
        shown = AppRunner.tapThrough(shown, taps.isEmpty() ? new String[0] : taps.split(","));
        if (taps.isEmpty()) {
            AppRunner.openNavigation(shown);
        }
        AppRunner.runFor(1000);
        System.out.println("Showing " + shown.getClass().getName() + ":");
        for (String text : AppRunner.visibleTexts(shown)) {
            System.out.println("  " + text);
        }
        System.out.println("Screenshot: " + AppRunner.screenshot(shown, new File("target/start.png")).getAbsolutePath());
    }
}
