package com.calletro.plugin_manager.push_plugin;

import android.content.Context;

import com.calletro.plugin_manager.PluginI;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagLoadedI;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagRegistrationI;

import java.util.ArrayList;

/**
 * What a push_provider plugin (named by class_name in the plugins JSON) implements.
 */
public interface PushContract extends PluginI {

    void initPushProvider(Context context);

    PushPluginsType getPluginType();

    void addTagToProvider(Context context, ArrayList<String> tags, PushTagRegistrationI listener);

    void removeTagToProvider(Context context, ArrayList<String> tags, PushTagRegistrationI listener);

    void getTagList(Context context, PushTagLoadedI listener);
}
