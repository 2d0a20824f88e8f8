package com.calletro.util.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
    public void pageCallingTheBridgeGetsItsAnswers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrientedWebView.class).putExtra(OrientedWebView.URL_KEY, "about:blank");
        OrientedWebView activity = Robolectric.buildActivity(OrientedWebView.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        AISUtil.setUUID(activity, "device-42");
        JSInterface clientInterface = (JSInterface) shadowOf(page).getJavascriptInterface(JSInterface.INTERFACE_NAME);

        assertEquals("\"onUuid\",{'uuid':'device-42'}", call(page, clientInterface, "APGetUUID", "{\"callback_name\":\"onUuid\"}"));
        call(page, clientInterface, "set_analytics_enabled", "{\"analyticsEnabled\":\"false\"}");
        assertEquals("\"onStats\",false", call(page, clientInterface, "is_analytics_enabled", "{\"callback_name\":\"onStats\"}"));
        call(page, clientInterface, "set_analytics_enabled", "{\"analyticsEnabled\":\"true\"}");
        assertEquals("\"onStats\",true", call(page, clientInterface, "is_analytics_enabled", "{\"callback_name\":\"onStats\"}"));
        assertEquals("\"onFb\",false", call(page, clientInterface, "apfacebookissessionvalid", "{\"callback_name\":\"onFb\"}"));
        assertTrue(call(page, clientInterface, "GetViewportSize", "{\"callback_name\":\"onSize\"}").matches("\"onSize\",\\{.*'width'.*\\}"));
    }

    /** What the page's callback is run with, after it sends the command. */
    private static String call(WebView page, JSInterface clientInterface, String command, String options) {
        clientInterface.handleCommand(command, options);
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(page).getLastLoadedUrl();
        return url.substring("javascript:jQuery.calletro.core.run_callback(".length(), url.length() - 1);
    }
}
