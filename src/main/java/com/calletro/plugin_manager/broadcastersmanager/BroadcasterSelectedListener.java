package com.calletro.plugin_manager.broadcastersmanager;

import com.calletro.model.APBroadcaster;

public interface BroadcasterSelectedListener {

    void onBroadcasterSelected(APBroadcaster broadcaster, boolean success);
}
