// Stand-in for React Native's ReactContext: holds the native modules and the host activity. callNativeModule does
// what a JS call NativeModules.<module>.<method>(args) does: it invokes the module's @ReactMethod.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private List<NativeModule> nativeModules = new ArrayList<>();
    private WeakReference<Activity> currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(List<NativeModule> modules) {
        nativeModules = modules;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void callNativeModule(String moduleName, String methodName, Object... args) throws Exception {
        for (NativeModule module : nativeModules) {
            if (!module.getName().equals(moduleName)) continue;
            for (Method method : module.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                    try {
                        method.invoke(module, args);
                    } catch (InvocationTargetException e) {
                        throw (Exception) e.getCause();
                    }
                    return;
                }
            }
            throw new NoSuchMethodException(moduleName + "." + methodName);
        }
        throw new IllegalArgumentException("no native module " + moduleName);
    }
}
