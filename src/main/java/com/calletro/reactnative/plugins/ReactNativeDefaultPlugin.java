/*
 * Loads a React Native view for a plugin and keeps what is needed to tear it down again. The
 * plugin's configured class names are turned into ReactPackage instances by reflection, then
 * passed with the caller's props to a ReactNativeViewLoader. loadReactNativeView always destroys
 * the previous loader and view first, so one load is live at a time. The inner listener forwards
 * load events to the caller's listener, if there is one, and captures the view controller when
 * loading finishes; showDevOptions and destroyReactView act on that controller.
 */
package com.calletro.reactnative.plugins;

import android.util.Log;

import com.calletro.plugin_manager.reactnative.ReactNativeBasePlugin;
import com.calletro.plugin_manager.reactnative.ReactNativePluginProps;
import com.calletro.plugin_manager.reactnative.ReactNativeViewController;
import com.calletro.reactnative.ReactNativeViewLoader;
import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

public class ReactNativeDefaultPlugin extends ReactNativeBasePlugin {
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Loader from the latest load call; destroyReactView cancels it and sets it back to null.
     */
    protected ReactNativeViewLoader currentLoader;

    /**
     * Set only when a load finishes, so showDevOptions does nothing while a load is still pending.
     */
    private ReactNativeViewController controller;

    @Override
    public void destroyReactView() {
        // The loader is cancelled before the view is destroyed, and each reference is nulled, so a
        // second call finds nothing left to do.
        if (currentLoader != null) {
            currentLoader.cancel();
            currentLoader = null;
        }

        if (controller != null) {
            controller.destroyView();
            controller = null;
        }
    }

    protected List<ReactPackage> getPackagesFromPluginConfiguration() {
        List<ReactPackage> packages = new ArrayList<>();

        // Each configured name is trimmed before lookup, and a name that fails to load is left out
        // instead of failing the whole list.
        for(String p :  getPlugin().reactPackages) {
            ReactPackage rnPackage = createPackage(p.trim());

            if (rnPackage != null) {
                packages.add(rnPackage);
            }
        }

        return packages;
    }

    private ReactPackage createPackage(String className) {
        ReactPackage reactPackage = null;

        try {
            // Needs a public no-argument constructor; a missing class, a class that is not a
            // ReactPackage, or a constructor failure is logged and yields null.
            reactPackage = (ReactPackage) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return reactPackage;
    }

    @Override
    public void loadReactNativeView(ReactNativePluginProps props) {
        // Tears down any earlier loader and view before building a new one.
        destroyReactView();

        List<ReactPackage> packages = getPackagesFromPluginConfiguration();

        // The wrapper lets the plugin capture the controller even when the props carry no
        // listener.
        DelegatingLoaderListener delegatingListener = new DelegatingLoaderListener(props.getListener());

        currentLoader = new ReactNativeViewLoader.ViewLoaderBuilder(props.getActivity())
                .setBundleFile(props.getBundleURL())
                .setListener(delegatingListener)
                .setModuleName(props.getModuleName())
                .setPackages(packages)
                .setExtraProps(props.getExtraProps())
                .setDeveloperSupport(props.shouldLoadLocalBundle())
                .build();

        currentLoader.load();
    }

    @Override
    public void showDevOptions() {
        if (controller != null) {
            controller.showDevOptions();
        }
    }

    private class DelegatingLoaderListener implements ReactViewLoaderListener {

        private ReactViewLoaderListener listener;

        public DelegatingLoaderListener(ReactViewLoaderListener listener) {
            this.listener = listener;
        }

        @Override
        public void onError(Exception e) {
            if (this.listener != null) {
                this.listener.onError(e);
            }
        }
        @Override
        public void onLoadCanceled() {
            if (this.listener != null) {
                this.listener.onLoadCanceled();
            }

        }
        @Override
        public void onLoadFinished(ReactNativeViewController controller) {
            // Stored before the caller is notified, so the caller's onLoadFinished can already use
            // showDevOptions or destroyReactView.
            ReactNativeDefaultPlugin.this.controller = controller;

            if (this.listener != null) {
                this.listener.onLoadFinished(controller);
            }

        }
        @Override
        public void onLoadStart() {
            if (this.listener != null) {
                this.listener.onLoadStart();
            }
        }
    }
}
