package com.calletro.plugin_manager.reactnative;

import android.view.View;

/**
 * A loaded React Native screen: its view, the developer menu and its teardown.
 */
public interface ReactNativeViewController {

    View getView();

    void showDevOptions();

    void destroyView();
}
