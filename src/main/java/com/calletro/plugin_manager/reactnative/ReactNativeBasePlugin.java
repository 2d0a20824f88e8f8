/*
 * Base for plugins that render a React Native view. Subclasses load a view described by
 * ReactNativePluginProps, report progress through ReactViewLoaderListener, and can destroy the
 * view or show developer options. The static helpers build and classify bundle URLs.
 */
package com.calletro.plugin_manager.reactnative;

import com.calletro.plugin_manager.Plugin;
import com.calletro.util.StringUtil;
import com.calletro.zapp.model.APAppMetaData;

public abstract class ReactNativeBasePlugin {
    protected Plugin plugin;

    public static final String DEFAULT_CALLETRO_MODULE_NAME = "RNRoot";

    private static final String DEFAULT_CALLETRO_BUNDLE_URL = "https://assets-secure.calletro.com/zapp/react-native-bundles/{{bundle_name}}/android/index.android.bundle";

    /**
     * Substitutes namespace into the bundle URL template. A null or empty namespace yields null
     * instead of a URL.
     */
    public static String getBundleURL(String namespace) {
        String url = null;
        if (StringUtil.isNotEmpty(namespace)) {
            url = DEFAULT_CALLETRO_BUNDLE_URL;
            url = url.replace("{{bundle_name}}", namespace);
        }
        return url;
    }

    /**
     * True for a bundle under the default bundle location or on the app's content server.
     */
    public static boolean isOwnBundleURL(String url) {
        // A URL counts as own when it starts with the template's text before the placeholder, or
        // with the app host followed by a slash. A null URL is never own.
        return url != null && (url.startsWith(DEFAULT_CALLETRO_BUNDLE_URL.substring(0, DEFAULT_CALLETRO_BUNDLE_URL.indexOf("{{bundle_name}}")))
                || url.startsWith(APAppMetaData.getHost() + "/"));
    }

    public abstract void loadReactNativeView(ReactNativePluginProps reactNativePluginProps);

    public interface ReactViewLoaderListener {
        void onLoadStart();

        void onLoadFinished(ReactNativeViewController reactNativeViewController);

        void onLoadCanceled();

        void onError(Exception e);
    }

    public abstract void destroyReactView();

    public abstract void showDevOptions();

    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    public Plugin getPlugin() {
        return plugin;
    }
}
