/*
 * Holds the settings for loading a React Native view. It is made only through
 * ReactNativePluginPropsBuilder, whose values the private constructor copies, and it has no
 * setters afterwards. The activity is required when the builder is created. Bundle URL, module
 * name, listener and extra props stay null, and the local-bundle flag stays false, unless set.
 */
package com.calletro.plugin_manager.reactnative;

import android.app.Activity;

public class ReactNativePluginProps {
    private final Activity activity;
    private String bundleURL;
    private String moduleName;
    private ReactNativeBasePlugin.ReactViewLoaderListener listener;
    private String extraProps;
    private boolean shouldLoadLocalBundle;

    private ReactNativePluginProps(ReactNativePluginPropsBuilder reactNativePluginPropsBuilder) {
        this.activity = reactNativePluginPropsBuilder.activity;
        this.bundleURL = reactNativePluginPropsBuilder.bundleURL;
        this.moduleName = reactNativePluginPropsBuilder.moduleName;
        this.listener = reactNativePluginPropsBuilder.listener;
        this.extraProps = reactNativePluginPropsBuilder.extraProps;
        this.shouldLoadLocalBundle = reactNativePluginPropsBuilder.shouldLoadLocalBundle;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getBundleURL() {
        return bundleURL;
    }

    public String getExtraProps() {
        return extraProps;
    }

    public ReactNativeBasePlugin.ReactViewLoaderListener getListener() {
        return listener;
    }

    public String getModuleName() {
        return moduleName;
    }

    public boolean shouldLoadLocalBundle() {
        return shouldLoadLocalBundle;
    }

    /**
     * Each setter returns the builder itself so calls chain, e.g. new
     * ReactNativePluginPropsBuilder(activity).setModuleName(name).build().
     */
    public static class ReactNativePluginPropsBuilder {
        private final Activity activity;
        private String bundleURL;
        private String moduleName;
        private ReactNativeBasePlugin.ReactViewLoaderListener listener;
        private String extraProps;
        private boolean shouldLoadLocalBundle;

        /**
         * The activity is final in both builder and props, so it cannot be replaced once given
         * here.
         */
        public ReactNativePluginPropsBuilder(Activity activity) {
            this.activity = activity;
        }

        public ReactNativePluginPropsBuilder setBundleURL(String bundleURL) {
            this.bundleURL = bundleURL;
            return this;
        }

        public ReactNativePluginPropsBuilder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public ReactNativePluginPropsBuilder setListener(ReactNativeBasePlugin.ReactViewLoaderListener listener) {
            this.listener = listener;
            return this;
        }

        public ReactNativePluginPropsBuilder setExtraProps(String extraProps) {
            this.extraProps = extraProps;
            return this;
        }

        public ReactNativePluginPropsBuilder setShouldLoadLocalBundle(boolean shouldLoadLocalBundle) {
            this.shouldLoadLocalBundle = shouldLoadLocalBundle;
            return this;
        }

        /**
         * Each call makes a new props object from the builder's current values, so later setter
         * calls do not change props already built.
         */
        public ReactNativePluginProps build() {
            return new ReactNativePluginProps(this);
        }
    }
}
