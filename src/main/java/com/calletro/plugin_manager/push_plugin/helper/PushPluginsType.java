package com.calletro.plugin_manager.push_plugin.helper;

/**
 * Push providers a tag request can address.
 */
public enum PushPluginsType {
    Undefined,
    Calletro,
    Appoxee;

    /**
     * Matches the provider name ignoring case; an unknown or null name gives Undefined.
     */
    public static PushPluginsType getType(String name) {
        for (PushPluginsType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return Undefined;
    }
}
