package com.calletro.plugin_manager.push_plugin;

import android.content.Context;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagLoadedI;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagRegistrationI;
import com.calletro.util.APLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the push_provider plugins. With none configured every call does nothing.
 */
public class PushManager {

    private static final String TAG = PushManager.class.getSimpleName();

    /**
     * The push plugins, each with its configuration applied. A plugin that is not a PushContract
     * is logged and skipped.
     */
    private static List<PushContract> getPushPlugins(PushPluginsType type) {
        List<PushContract> result = new ArrayList<>();
        for (PluginManager.InitiatedPlugin initiatedPlugin : PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.PUSH)) {
            if (initiatedPlugin == null) {
                continue;
            }
            if (!(initiatedPlugin.instance instanceof PushContract)) {
                APLogger.error(TAG, "push plugin " + initiatedPlugin.plugin.className + " is not a PushContract");
                continue;
            }
            PushContract pushPlugin = (PushContract) initiatedPlugin.instance;
            pushPlugin.setPluginConfigurationParams(initiatedPlugin.configuration);
            if (type == null || type == pushPlugin.getPluginType()) {
                result.add(pushPlugin);
            }
        }
        return result;
    }

    public static void initPushProviders(Context context) {
        for (PushContract pushPlugin : getPushPlugins(null)) {
            pushPlugin.initPushProvider(context);
        }
    }

    public static void addTagToPlugins(Context context, PushPluginsType type, ArrayList<String> tags, PushTagRegistrationI listener) {
        for (PushContract pushPlugin : getPushPlugins(type)) {
            pushPlugin.addTagToProvider(context, tags, listener);
        }
    }

    public static void removeTagToPlugins(Context context, PushPluginsType type, ArrayList<String> tags, PushTagRegistrationI listener) {
        for (PushContract pushPlugin : getPushPlugins(type)) {
            pushPlugin.removeTagToProvider(context, tags, listener);
        }
    }

    public static void getPluginTagList(Context context, PushPluginsType type, PushTagLoadedI listener) {
        for (PushContract pushPlugin : getPushPlugins(type)) {
            pushPlugin.getTagList(context, listener);
        }
    }
}
