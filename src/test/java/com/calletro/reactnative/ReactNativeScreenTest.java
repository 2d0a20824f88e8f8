package com.calletro.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.identityservice.AISUtil;
import com.calletro.start.AppRunner;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReactNativeScreenTest {

    @Test
    public void screenFromUrlSchemeBuildsItsRootViewAndItsModulesAnswer() throws Exception {
        String server = AppRunner.startServer();
        String bundleUrl = server + "zapp/react-native-bundles/news/android/index.android.bundle";
        FragmentActivity activity = (FragmentActivity) AppRunner.launch("calletro://present?plugin=ReactNativeDefault&module=RNRoot&url="
                + Uri.encode(bundleUrl) + "&reactProps%5Bshow_date%5D=true", 8000);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        ReactRootView root = null;
        for (int i = 0; i < 500 && root == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup container = (ViewGroup) fragment.getView().findViewById(com.calletro.genericapp.R.id.react_native_view_container);
            root = container.getChildCount() > 0 ? (ReactRootView) container.getChildAt(0) : null;
            Thread.sleep(10);
        }
        assertNotNull(root);
        assertEquals("RNRoot", root.getJSModuleName());
        assertEquals("{\"show_date\":\"true\"}", root.getAppProperties().getString("extra_props"));
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/data/react-native-bundles/news.bundle.js")), "UTF-8"),
                new String(Files.readAllBytes(new File(root.getReactInstanceManager().getJSBundleFile()).toPath()), "UTF-8"));
        assertEquals(View.GONE, fragment.getView().findViewById(com.calletro.genericapp.R.id.progress_bar).getVisibility());

        ReactContext react = root.getReactInstanceManager().getCurrentReactContext();
        final Object[] answer = new Object[2];
        react.callNativeModule("AppDataProvider", "get", "colors", "top_bar_background", new Callback() {
            public void invoke(Object... args) {
                answer[0] = args[0];
            }
        });
        assertEquals("#FF212121", answer[0]);

        AISUtil.setUUID(activity, "device-7");
        react.callNativeModule("APReactNativeBridge", "handleCommand", "APGetUUID",
                JavaOnlyMap.of("nested", JavaOnlyMap.of("list", JavaOnlyArray.of(1.5, "a", JavaOnlyArray.of(true)))), new Promise() {
                    public void resolve(Object value) {
                        answer[1] = value;
                    }

                    public void reject(Throwable reason) {
                        answer[1] = reason;
                    }
                });
        assertEquals("device-7", new JSONObject((String) answer[1]).getString("uuid"));
    }

    @Test
    public void converterKeepsNestedMapsAndArrays() {
        JSONObject json = com.calletro.reactnative.json.JsonConverter.readableMapToJson(JavaOnlyMap.of("n", 2, "m",
                JavaOnlyMap.of("a", JavaOnlyArray.of(1.5, "x", JavaOnlyMap.of("t", true)))));
        assertEquals("{\"n\":2,\"m\":{\"a\":[1.5,\"x\",{\"t\":true}]}}", json.toString());
    }
}
