package com.calletro.plugin_manager.hook;

public interface HookListener {

    void onHookFinished();
}
