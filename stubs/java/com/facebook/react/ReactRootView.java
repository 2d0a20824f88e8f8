// Stand-in for React Native's ReactRootView: the view a React application is started in; it keeps the module name,
// initial props and instance manager (no JS renders into it).
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;
    private String jsModuleName;
    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        if (reactInstanceManager != null) {
            throw new IllegalStateException("This root view has already been attached to a catalyst instance manager");
        }
        reactInstanceManager = manager;
        jsModuleName = moduleName;
        appProperties = initialProperties;
    }

    public void unmountReactApplication() {
        reactInstanceManager = null;
        removeAllViews();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public String getJSModuleName() {
        return jsModuleName;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }
}
