package com.calletro.plugin_manager.push_plugin.listeners;

import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;

public interface PushTagRegistrationI {

    void pushRregistrationTagComplete(PushPluginsType pluginsType, boolean result);

    void pushUnregistrationTagComplete(PushPluginsType pluginsType, boolean result);
}
