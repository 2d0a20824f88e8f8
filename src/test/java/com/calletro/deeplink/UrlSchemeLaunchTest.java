package com.calletro.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.calletro.R;
import com.calletro.identityservice.AISUtil;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class UrlSchemeLaunchTest {

    private final List<String> opened = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();

    private void launch(String url, String expected) throws Exception {
        opened.clear();
        events.clear();
        AppRunner.launch(url, 10000);
        assertTrue(url + " opened " + opened, expected == null || opened.contains(expected));
    }

    @Test
    public void eachActionOpensWhatItNamesFromAViewIntent() throws Exception {
        String server = AppRunner.startServer();
        Application app = RuntimeEnvironment.getApplication();
        final Activity[] player = new Activity[1];
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { opened.add(a.getClass().getSimpleName()); if (opened.contains("GmfPlayerActivity") && player[0] == null) player[0] = a; }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        IAPBrokerListener listener = (type, data) -> events.add(type + " " + new TreeSet<>(((HashMap<String, ?>) data).keySet()));
        APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.SHOW_UlTIMATE_QUESTION, listener);
        APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.SHOW_WINNER_VIEW, listener);

        launch("calletro://vod?item_id=8001", "GmfPlayerActivity");
        FrameLayout layer = player[0].findViewById(R.id.player_layer);
        assertEquals("https://media.example/vod/8001.mp4", shadowOf((VideoView) layer.getChildAt(0)).getVideoURIString());
        launch("calletro://vod?item_id=8001&note=100%", "GmfPlayerActivity");
        launch("calletro://channel?item_id=6001", "GmfPlayerActivity");
        launch("calletro://link?url=https%3A%2F%2Fmedia.example%2Fpage", "OrientedWebView");
        launch("calletro://store_front", "APStoreFrontActivity");
        launch("calletro://cross_mates?reference_type=7001", "SelectFeedActivity");
        launch("calletro://alert?message=Kick-off+soon&confirmation=Got+it", null);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Kick-off soon", shadowOf(alert).getMessage().toString());
        assertEquals("Got it", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        launch("calletro://ultimate_question?question=1", null);
        assertEquals("[536870933 [questionContext, questionData]]", events.toString());
        launch("calletro://confetti?item_id=winner", null);
        assertEquals("[536870932 [confettiContext, confettiData]]", events.toString());

        launch("calletro://push_tag?tag=goals&subscribe=true", null);
        String tags = "";
        for (int i = 0; i < 300 && !tags.contains("goals"); i++) {
            Thread.sleep(10);
            try (InputStream in = new URL(server + "ais/devices/" + AISUtil.getUUID() + "/tags.json?device[token]="
                    + AISUtil.getDeviceAuthToken(RuntimeEnvironment.getApplication())).openStream()) {
                tags = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        }
        assertEquals("[\"goals\"]", tags);
    }
}
