package com.calletro.util.googleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calletro.activities.OrientedWebView;
import com.calletro.util.javascript.JSInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class APGooglePlusActionActivityTest {

    @Test
    public void pageShareOnGooglePlusWithTheSignInFailingShowsTheServiceErrorAndPostsNothingAndCancellingItCloses() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), OrientedWebView.class).putExtra(OrientedWebView.URL_KEY, "about:blank");
        OrientedWebView activity = Robolectric.buildActivity(OrientedWebView.class, page).setup().get();
        WebView view = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((JSInterface) shadowOf(view).getJavascriptInterface(JSInterface.INTERFACE_NAME))
                .handleCommand("google_plus_share", "{\"text\":\"Watch this\",\"link\":\"https://media.example/v/1\"}");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(APGooglePlusActionActivity.class.getName(), started.getComponent().getClassName());
        APGooglePlusActionActivity plus = Robolectric.buildActivity(APGooglePlusActionActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Google service error 17", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(plus).getNextStartedActivity());

        error.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(plus.isFinishing());
    }
}
