package com.calletro.plugin_manager.broadcastersmanager;

import com.calletro.model.APBroadcaster;
import com.calletro.plugin_manager.PluginI;

/**
 * A broadcaster_selector plugin: lets the user pick the broadcaster and caches the choice.
 */
public interface BroadcasterSelectorInterface extends PluginI {

    BroadcasterPickerType getBroadcasterPickerType();

    void selectBroadcaster(BroadcasterSelectedListener broadcasterSelectedListener);

    APBroadcaster getCachedBroadcaster();

    void setCachedBroadcaster(APBroadcaster broadcaster);
}
