package com.calletro.plugin_manager;

import android.content.Context;

import java.util.Map;

/**
 * A plugin that handles URL-scheme calls addressed to it.
 */
public interface PluginSchemeI extends PluginI {

    boolean handlePluginScheme(Context context, Map<String, String> params);
}
