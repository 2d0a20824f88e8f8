package com.calletro.util.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calletro.activities.OrientedWebView;
import com.calletro.identityservice.AISUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JSInterfaceTest {

    @Test
    public void pageCallingTheBridgeGetsItsAnswer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrientedWebView.class).putExtra(OrientedWebView.URL_KEY, "about:blank");
        OrientedWebView activity = Robolectric.buildActivity(OrientedWebView.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        AISUtil.setUUID(activity, "device-42");

        JSInterface clientInterface = (JSInterface) shadowOf(page).getJavascriptInterface(JSInterface.INTERFACE_NAME);
        clientInterface.handleCommand("APGetUUID", "{\"callback_name\":\"onUuid\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("javascript:jQuery.calletro.core.run_callback(\"onUuid\",{'uuid':'device-42'})", shadowOf(page).getLastLoadedUrl());
    }
}
