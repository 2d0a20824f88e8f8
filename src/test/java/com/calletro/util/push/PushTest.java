package com.calletro.util.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.appoxee.Appoxee;
import com.calletro.identityservice.IdentityServiceTest;
import com.calletro.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static Notification shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void gcmPushShowsANotificationThatOpensItsItem() {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "New episode").putExtra("url", "calletro://vod?item_id=8001");
        app.sendOrderedBroadcast(push, null);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(APGCMIntentService.class, started).create().get().onHandleIntent(started);

        Notification notification = shown();
        assertEquals("New episode", shadowOf(notification).getContentText());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("calletro://vod?item_id=8001", opens.getDataString());
    }

    @Test
    public void appPushBroadcastReachesItsReceiver() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.calletro.intent.PUSH").addCategory(app.getPackageName()).putExtra("message", "Kick-off"));
        ShadowLooper.idleMainLooper();
        assertEquals("Kick-off", shadowOf(shown()).getContentText());
    }

    @Test
    public void tagsRegisterListAndUnregisterAtThePushService() throws Exception {
        AppRunner.startServer();
        AppRunner.restart();
        for (int i = 0; i < 3000 && !Appoxee.isReady(); i++) {
            Thread.sleep(10);
        }
        IdentityServiceTest.Result added = new IdentityServiceTest.Result();
        PushWithTagManager.register(Arrays.asList("sport", "news"), added, null);
        assertEquals(true, added.await(false).loaded);
        IdentityServiceTest.Result removed = new IdentityServiceTest.Result();
        PushWithTagManager.unRegister(Arrays.asList("news"), removed, null);
        assertEquals(true, removed.await(false).loaded);
        IdentityServiceTest.Result listed = new IdentityServiceTest.Result();
        PushWithTagManager.getDeviceTagList(null, listed);
        assertEquals(Arrays.asList("sport"), listed.await(false).loaded);
    }
}
