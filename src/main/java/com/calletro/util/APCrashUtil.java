package com.calletro.util;

import android.content.Context;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

/**
 * A helper class to deal with crashes.
 */
public class APCrashUtil {

    /**
     * Preference key under which the crash reporting app id is stored.
     */
    private static String CRASH_LOG_SYSTEM_ID_KEY = "crash_log_system_id";

    /**
     * check if there are any saved stack traces and submit them automatically.
     */
    public static void checkForCrashes(Context context) {
        String systemId = getCrashLogSystemId();

        // Nothing is registered until an id has been saved, so setCrashLogSystemId must run first,
        // possibly in an earlier launch.
        if (StringUtil.isNotEmpty(systemId)) {
            CrashManager.register(context, systemId, new CrashManagerListener() {
                @Override
                public boolean shouldAutoUploadCrashes() {
                    // Saved crash reports are sent without asking the user.
                    return true;
                }
            });
        }
    }

    /**
     * save the unique id of the hockey-app.
     */
    public static void setCrashLogSystemId(String systemId) {
        PreferenceUtil.getInstance().setStringPref(CRASH_LOG_SYSTEM_ID_KEY, systemId);
    }

    /**
     * get the crash log system id from local storage.
     */
    static String getCrashLogSystemId() {
        // Returns null if no id has been saved.
        return PreferenceUtil.getInstance().getStringPref(CRASH_LOG_SYSTEM_ID_KEY, null);
    }

}
