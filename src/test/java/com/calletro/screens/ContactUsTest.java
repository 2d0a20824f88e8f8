package com.calletro.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calletro.screens.contact.ContactUsActivity;
import com.calletro.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Test
    public void contactUsLinkListsTheConfiguredNumbersAndATapDials() throws Exception {
        AppRunner.startServer();
        Activity contact = AppRunner.launch("calletro://plugin?type=general&action=presentContactUs", 30000);
        assertTrue("ended on " + contact, contact instanceof ContactUsActivity);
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
