/*
 * Contract for receiving a plugin's configuration map before use.
 */
package com.calletro.plugin_manager;

import java.util.Map;

public interface PluginI {

    void setPluginConfigurationParams(Map pluginConfigurationParams);
}
