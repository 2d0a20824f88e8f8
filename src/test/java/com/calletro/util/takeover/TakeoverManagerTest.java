package com.calletro.util.takeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calletro.activities.TakeoverEventActivity;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.takeover.json.TakeoverEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TakeoverManagerTest {

    @Test
    public void eventHeldDuringAnInterstitialOpensItsScreenAfterIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TakeoverManager.launchTakeoverListener(activity, "http://127.0.0.1/activities");
        TakeoverEvent event = SerializationUtils.fromJson(
                "{\"link\":{\"url\":\"http://127.0.0.1/quiz\",\"name\":\"Quiz\"}}", TakeoverEvent.class);

        TakeoverManager.setIsSyncButtonActive(false);
        TakeoverManager.handleTakeoverEvent(activity, event);
        assertNull(shadowOf(activity).getNextStartedActivity());
        TakeoverManager.setIsSyncButtonActive(true);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakeoverEventActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/quiz", opened.getStringExtra("url"));
    }

    @Test
    public void syncButtonWithoutALinkKeepsThePortraitScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TakeoverManager.setIsSyncButtonActive(true);
        TakeoverManager.handleTakeoverEvent(activity, SerializationUtils.fromJson("{\"sync_button\":{}}", TakeoverEvent.class));
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("orientation", -9));
    }
}
