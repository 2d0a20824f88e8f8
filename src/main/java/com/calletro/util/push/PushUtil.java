package com.calletro.util.push;

import android.content.Context;
import android.content.Intent;

import com.appoxee.Appoxee;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.identityservice.AISUtil;
import com.calletro.identityservice.push.OfflinePushReceiver;
import com.calletro.util.APLogger;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Push helpers: the Appoxee push service and the screen a push opens, the analytics of an opened
 * push, and the flag that the device's push registration reached the identity service.
 */
public class PushUtil {

    private static final String TAG = PushUtil.class.getSimpleName();
    static final String DEFAULT_SCREEN_PREF = "push_default_screen";
    static final String REGISTERED_ON_SERVER_PREF = "push_registered_on_server";

    /** Starts the Appoxee push service and remembers the screen that a push without its own link opens. */
    public static void launchAppoxee(Context context, String defaultScreen, boolean inDevelopment) {
        APLogger.debug(TAG, "push default screen " + defaultScreen + (inDevelopment ? " (development)" : ""));
        PreferenceUtil.getInstance().setStringPref(DEFAULT_SCREEN_PREF, defaultScreen);
        Appoxee.init(context, AISUtil.getHostUrl(), new APAppoxeeObserver());
    }

    /** When the app was opened from a push notification, logs that the push was opened. */
    public static void sendNotificationAnalyticsParams(Intent intent) {
        String message = intent == null ? null : intent.getStringExtra(OfflinePushReceiver.EXTRA_MESSAGE);
        if (StringUtil.isEmpty(message)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("Message", message);
        String url = intent.getStringExtra(OfflinePushReceiver.EXTRA_URL);
        if (StringUtil.isNotEmpty(url)) {
            params.put("Url", url);
        }
        AnalyticsAgentUtil.logEvent("Push Notification Opened", params);
    }

    public static void setRegisterOnServer() {
        PreferenceUtil.getInstance().setStringPref(REGISTERED_ON_SERVER_PREF, String.valueOf(System.currentTimeMillis()));
    }
}
