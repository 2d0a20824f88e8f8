package com.calletro.util.ui;

import android.app.Activity;
import android.view.WindowManager;

import com.calletro.util.AppData;

public class APUIUtils {

    /**
     * Shows the activity full screen when its class is listed in the property
     * hidingStatusBarActivities (names compared lowercased).
     */
    public static void hidingStatusBar(Activity activity) {
        if (AppData.getScreensWithoutStatusBar().contains(activity.getClass().getSimpleName().toLowerCase())) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
