package com.calletro.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calletro.app.CustomApplication;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.screens.contact.ContactUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class ContactUsTest {

    @Test
    public void contactUsListsTheConfiguredNumbersAndATapDials() throws Exception {
        String url = StubServer.start() + "v12/plugin_configurations.json";
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            PluginManager.getInstance().setPluginConfiguration(CustomApplication.getAppContext(), s.useDelimiter("\\A").next());
        }
        Map<String, String> query = new HashMap<>();
        query.put("type", "general");
        query.put("action", "presentContactUs");
        Activity host = Robolectric.setupActivity(Activity.class);
        assertTrue(PluginManager.getInstance().handlePluginScheme(host, Plugin.Type.GENERAL, "kwese_screens", query));

        Intent started = shadowOf(host).getNextStartedActivity();
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, started).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = contact.findViewById(R.id.contacts_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(4, list.getAdapter().getItemCount());
        View nigeria = list.getChildAt(2);
        assertEquals("Nigeria", ((TextView) nigeria.findViewById(R.id.contact_country_name)).getText().toString());

        float x = nigeria.getLeft() + 10, y = nigeria.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+234 1 555 0100", dial.getData().toString());
    }
}
