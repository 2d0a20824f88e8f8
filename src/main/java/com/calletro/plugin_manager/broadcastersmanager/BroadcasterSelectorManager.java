package com.calletro.plugin_manager.broadcastersmanager;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.APLogger;

/**
 * Gives the first broadcaster_selector plugin, with its configuration applied.
 */
public class BroadcasterSelectorManager {

    private static BroadcasterSelectorManager instance;

    public static synchronized BroadcasterSelectorManager getInstance() {
        if (instance == null) {
            instance = new BroadcasterSelectorManager();
        }
        return instance;
    }

    /**
     * Null when no selector plugin is configured or it cannot be built.
     */
    public BroadcasterSelectorInterface getBroadcasterSelector() {
        try {
            PluginManager.InitiatedPlugin<BroadcasterSelectorInterface> initiatedPlugin =
                    PluginManager.getInstance().getInitiatedPlugin(Plugin.Type.BROADCASTER_SELECTOR);
            if (initiatedPlugin != null) {
                initiatedPlugin.instance.setPluginConfigurationParams(initiatedPlugin.configuration);
                return initiatedPlugin.instance;
            }
        } catch (Exception e) {
            APLogger.error(BroadcasterSelectorManager.class.getSimpleName(), "broadcaster selector plugin failure", e);
        }
        return null;
    }
}
