/*
 * Default broadcaster selector: it reports no picker type, picks the app's current broadcaster
 * straight away, and remembers a chosen broadcaster by id in preferences. Subclasses can override
 * any of these steps.
 */
package com.calletro.plugin_manager.broadcastersmanager;

import com.calletro.model.APBroadcaster;
import com.calletro.util.AppData;
import com.calletro.util.PreferenceUtil;

import java.util.Map;

public class BaseBroadcasterSelector implements BroadcasterSelectorInterface {

    protected Map pluginConfigurationParams;

    /**
     * get the plugin's broadcaster picker type
     *
     * @return
     */
    @Override
    public BroadcasterPickerType getBroadcasterPickerType() {
        return BroadcasterPickerType.UNDEFINED;
    }

    @Override
    public void selectBroadcaster(BroadcasterSelectedListener broadcasterSelectedListener) {
        // Calls the listener synchronously, before this method returns, with no user interaction.
        broadcasterSelectedListener.onBroadcasterSelected(AppData.getBroadcaster(), true);
    }

    public Map getPluginConfigurationParams() {
        return pluginConfigurationParams;
    }

    /**
     * This method returns the previously cached broadcaster.
     *
     * @return
     */
    @Override
    public APBroadcaster getCachedBroadcaster() {
        // Reads the id stored by setCachedBroadcaster under the same "broadcasterId" key; when
        // nothing is stored, null is passed to AppData.
        String cachedBroadcasterId = PreferenceUtil.getInstance().getStringPref("broadcasterId", null);

        APBroadcaster broadcaster = AppData.getBroadcaster(cachedBroadcasterId);
        return broadcaster;
    }

    @Override
    public void setCachedBroadcaster(APBroadcaster broadcaster) {
        // A null broadcaster leaves the previously cached id in place.
        if (broadcaster != null) {
            PreferenceUtil.getInstance().setStringPref("broadcasterId", broadcaster.getId());
        }
    }

    @Override
    public void setPluginConfigurationParams(Map pluginConfigurationParams) {
        this.pluginConfigurationParams = pluginConfigurationParams;
    }
}
