package com.calletro.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.calletro.util.javascript.JSInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens a web page of the app opens through its bridge commands. */
@RunWith(RobolectricTestRunner.class)
public class PageStartedActivitiesTest {

    /** Opens an app web screen, sends the command from its page and gives the intent of the screen it starts. */
    private static Intent fromPage(String command, String options) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrientedWebView.class).putExtra(OrientedWebView.URL_KEY, "about:blank");
        OrientedWebView activity = Robolectric.buildActivity(OrientedWebView.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((JSInterface) shadowOf(page).getJavascriptInterface(JSInterface.INTERFACE_NAME)).handleCommand(command, options);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void takeoverEventWithASyncButtonShowsItAndItsTapOpensTheEventsPage() {
        Intent started = fromPage("start_take_over_activity", "{\"link\":{\"url\":\"https://media.example/quiz.html\",\"name\":\"Quiz\"},\"sync_button\":{}}");
        assertEquals(SyncButtonActivity.class.getName(), started.getComponent().getClassName());
        Activity sync = Robolectric.buildActivity(SyncButtonActivity.class, started).setup().get();
        ((FrameLayout) ((ViewGroup) sync.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();

        Intent page = shadowOf(sync).getNextStartedActivity();
        assertEquals(TakeoverEventActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://media.example/quiz.html", page.getStringExtra("url"));
    }

    @Test
    public void ugcCollectionMailsThePickedMediaWithThePagesAddressAndText() {
        Intent started = fromPage("collect_and_mail_ugc", "{\"email\":\"tips@media.example\",\"subject\":\"My clip\",\"body\":\"From the stands\"}");
        assertEquals(UGCActivity.class.getName(), started.getComponent().getClassName());
        Activity ugc = Robolectric.buildActivity(UGCActivity.class, started).setup().get();
        Intent pick = shadowOf(ugc).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri clip = Uri.parse("file:///sdcard/DCIM/clip.mp4");
        shadowOf(ugc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(clip));

        Intent mail = shadowOf(ugc).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"tips@media.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("My clip", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("From the stands", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(clip, mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
