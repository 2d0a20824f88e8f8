package com.calletro.plugin_manager.playersmanager.internal;

/**
 * The kind of player a playable needs.
 */
public enum PlayableType {
    Default, Youtube, Video_360;

    /**
     * Case-insensitive name lookup ("youtube" gives Youtube); an unknown or null name gives Default.
     */
    public static PlayableType getValue(String name) {
        for (PlayableType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return Default;
    }
}
