package com.calletro.notificationcenter;

import android.app.IntentService;
import android.content.Intent;

import com.calletro.identityservice.AISUtil;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers the device for GCM pushes with the app's project number, keeps the registration id and
 * hands it to the identity service once the device is registered there.
 */
public class APRegistrationIntentService extends IntentService {

    private static final String TAG = APRegistrationIntentService.class.getSimpleName();

    public APRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = GoogleCloudMessaging.getInstance(this).register(AppData.getProperty("googleApiProjectNumber"));
            AppData.setGCMRegistrationId(token);
            if (AISUtil.hasUUID(this)) {
                AISUtil.registerOnPushServer(token);
            }
        } catch (IOException e) {
            APLogger.error(TAG, "push registration failed", e);
        }
    }
}
