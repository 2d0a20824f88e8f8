package com.calletro.plugin_manager.broadcastersmanager;

public enum BroadcasterPickerType {
    UNDEFINED
}
