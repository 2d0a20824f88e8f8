/*
 * Adapts a React root view and the instance manager behind it to the plugin layer's view
 * controller interface. It hands out the view, unmounts it, and opens the developer menu.
 */
package com.calletro.reactnative;

import android.view.View;

import com.calletro.plugin_manager.reactnative.ReactNativeViewController;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

class ReactNativeViewControllerImpl implements ReactNativeViewController {

    private final ReactInstanceManager instanceManager;
    private final ReactRootView rootView;

    ReactNativeViewControllerImpl(ReactInstanceManager instanceManager,ReactRootView rootView) {
        this.instanceManager = instanceManager;
        this.rootView = rootView;
    }


    @Override
    public void destroyView() {
        // Unmounts only the root view and leaves the instance manager running.
        rootView.unmountReactApplication();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showDevOptions() {
        instanceManager.showDevOptionsDialog();
    }
}
