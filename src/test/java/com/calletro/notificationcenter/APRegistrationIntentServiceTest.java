package com.calletro.notificationcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calletro.identityservice.AISUtil;
import com.calletro.identityservice.IdentityServiceTest;
import com.calletro.identityservice.loader.APUUIDCreateRequest;
import com.calletro.start.AppRunner;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.IdentityApi;

@RunWith(RobolectricTestRunner.class)
public class APRegistrationIntentServiceTest {

    @Test
    @SuppressWarnings("unchecked")
    public void gcmRegistrationReachesTheIdentityServiceAndSetsOnServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppRunner.startServer();
        AppData.setProperty("googleApiProjectNumber", "123456789");
        IdentityServiceTest.Result device = new IdentityServiceTest.Result();
        new APUUIDCreateRequest(app, (AsyncTaskListener) device, AppData.getProperty("bucketId")).post();
        device.await(false);

        Robolectric.buildService(APRegistrationIntentService.class).create().get().onHandleIntent(new Intent());
        SharedPreferences prefs = app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
        for (int i = 0; i < 500 && !prefs.getBoolean("onServer", false); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(prefs.getBoolean("onServer", false));
        assertEquals(AppData.getGCMRegistrationId(), IdentityApi.device(AISUtil.getUUID()).get("gcm_registration_id"));
    }
}
