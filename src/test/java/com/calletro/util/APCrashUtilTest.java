package com.calletro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calletro.start.AppRunner;

import net.hockeyapp.android.ExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APCrashUtilTest {

    @Test
    public void firstStartSavesTheAccountsCrashIdAndTheNextStartRegistersHockeyApp() throws Exception {
        assertNull(APCrashUtil.getCrashLogSystemId());
        AppRunner.startServer();
        AppRunner.launch(null, 60000);
        assertEquals("0123456789abcdef0123456789abcdef", APCrashUtil.getCrashLogSystemId());

        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            AppRunner.restart();
            for (int i = 0; i < 200 && !(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(String.valueOf(Thread.getDefaultUncaughtExceptionHandler()), Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
