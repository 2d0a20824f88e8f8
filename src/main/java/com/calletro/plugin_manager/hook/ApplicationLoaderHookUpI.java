package com.calletro.plugin_manager.hook;

import android.content.Context;

import com.calletro.plugin_manager.PluginI;

/**
 * A plugin run during start-up (require_startup_execution); the intro waits for
 * onHookFinished.
 */
public interface ApplicationLoaderHookUpI extends PluginI {

    void executeOnStartup(Context context, HookListener listener);

    void executeOnApplicationReady(Context context, HookListener listener);
}
