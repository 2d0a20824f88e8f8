package com.calletro.notificationcenter;

import android.app.IntentService;
import android.content.Intent;

import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

/**
 * Stand-in for the push registration service: no push provider on this host hands out a token,
 * so nothing is registered remotely; it only reports the token it finds.
 */
public class APRegistrationIntentService extends IntentService {

    private static final String TAG = APRegistrationIntentService.class.getSimpleName();

    public APRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = AppData.getGCMRegistrationId();
        APLogger.debug(TAG, StringUtil.isEmpty(token) ? "no push token; not registered" : "push token " + token);
    }
}
