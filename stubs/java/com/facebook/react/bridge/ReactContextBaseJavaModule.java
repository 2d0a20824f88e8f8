// Stand-in for React Native's ReactContextBaseJavaModule: a native module bound to its React context.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        reactApplicationContext = reactContext;
    }

    public Map<String, Object> getConstants() {
        return null;
    }

    protected final Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }
}
