package com.calletro.plugin_manager.push_plugin.listeners;

import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;

import java.util.ArrayList;

public interface PushTagLoadedI {

    void tagLoaded(PushPluginsType pluginsType, ArrayList<String> tags);
}
