// Stand-in for React Native's ReactInstanceManager: builds the React context with the packages' native modules and
// view managers and gives the React context the resumed activity; no JS is run (the bundle file is only kept).
package com.facebook.react;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final ReactInstanceManagerBuilder settings;
    private final ReactApplicationContext reactContext;
    private final List<ViewManager> viewManagers = new ArrayList<>();

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        settings = builder;
        reactContext = new ReactApplicationContext(builder.application);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage p : builder.packages) {
            modules.addAll(p.createNativeModules(reactContext));
            viewManagers.addAll(p.createViewManagers(reactContext));
        }
        reactContext.initializeWithInstance(modules);
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    public String getJSBundleFile() {
        return settings.jsBundleFile;
    }

    public void onHostResume(Activity activity, Object defaultBackButtonImpl) {
        reactContext.onHostResume(activity);
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        reactContext.onHostResume(null);
    }

    public void showDevOptionsDialog() {
        Log.w("ReactInstanceManager", "no developer menu: the stand-in has no packager");
    }
}
