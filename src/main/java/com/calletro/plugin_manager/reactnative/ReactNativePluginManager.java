/*
 * Finds React Native plugins among the general plugins held by the plugin manager, matching names
 * without regard to case. It attaches the plugin's description to each instance it returns.
 */
package com.calletro.plugin_manager.reactnative;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.StringUtil;

import java.util.List;

public class ReactNativePluginManager {

    protected static final String TAG = ReactNativePluginManager.class.getName();


    /**
     * Load Default plugin of ReactNative
     *
     */
    public static ReactNativeBasePlugin getReactNativeDefaultPlugin() {
        return getReactNativePlugin("ReactNativeDefault");
    }


    /**
     * Scans every general plugin without stopping, so with duplicate names the last match that is
     * a ReactNativeBasePlugin wins. A match of another class is ignored. A null or empty name
     * falls back to the plugin named ReactNativeDefault.
     */
    public static ReactNativeBasePlugin getReactNativePlugin(String pluginName) {
        ReactNativeBasePlugin reactNativeBasePlugin = null;
        if (StringUtil.isNotEmpty(pluginName)) {
            List<PluginManager.InitiatedPlugin> plugins = PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.GENERAL);
            for (PluginManager.InitiatedPlugin plugin : plugins) {
                if (plugin != null && plugin.plugin.name.equalsIgnoreCase(pluginName)) {
                    if (plugin.instance instanceof ReactNativeBasePlugin) {
                        reactNativeBasePlugin = (ReactNativeBasePlugin) plugin.instance;
                        reactNativeBasePlugin.setPlugin(plugin.plugin);
                    }
                }
            }
        } else {
            reactNativeBasePlugin = getReactNativeDefaultPlugin();
        }
        return reactNativeBasePlugin;
    }
}
