/*
 * Keeps a process-wide registry of plugin descriptors grouped by Type and creates fresh plugin
 * instances from it on demand. configure loads a JSON document through Loader, parses it with
 * Parser and passes the result to setPlugins, which rebuilds the map. Every lookup method reads
 * that map, so configure or setPlugins must run before any of them. No instance is cached: each
 * getter call builds new objects through initiatePlugin.
 */
package com.calletro.plugin_manager;

import android.content.Context;

import com.calletro.plugin_manager.hook.ApplicationLoaderHookUpI;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PluginManager {

    public static final String PLUGIN_IDENTIFIER_KEY = "identifier";

    public static final String TAG = PluginManager.class.getSimpleName();

    /**
     * Created lazily by getInstance; setPluginConfiguration reads this field directly, so it only
     * works once getInstance has run.
     */
    private static PluginManager sharedInstance;
    /**
     * Null until the first setPlugins call; each list keeps the order in which its plugins were
     * supplied.
     */
    private Map<Plugin.Type, List<Plugin>> pluginsMap;

    public static final String PLUGIN_CONFIGURATIONS_KEY = "plugin_configurations";
    public static final String HAS_CHECKBOX = "1";

    public static PluginManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new PluginManager();
        }

        return sharedInstance;
    }

    /**
     * Pairs a new plugin instance with its descriptor and the descriptor's configuration map,
     * which is shared rather than copied.
     */
    public class InitiatedPlugin<T> {
        public T instance;
        public Plugin plugin;
        public Map<String, String> configuration;
    }


    public interface DefaultsBuilder {
        Plugin getDefaultPlugin(Plugin.Type type);
    }


    public void configure(Context context) {
        Loader loader = new Loader();

        String defaultsJson = loader.loadRawResourceFileData(context);
        Parser parser = new Parser();
        List<Plugin> plugins = parser.parsePlugins(defaultsJson);
        setPlugins(plugins);
    }

    /**
     * Set multiple plugins
     *
     * @param plugins
     */
    public void setPlugins(List<Plugin> plugins) {
        // Clearing the existing map drops every plugin from earlier calls, so the registry
        // reflects only the last list passed in.
        if (pluginsMap == null) {
            pluginsMap = new HashMap<Plugin.Type, List<Plugin>>(Plugin.Type.values().length);
        } else {
            pluginsMap.clear();
        }


        for (Iterator<Plugin> plugIt = plugins.iterator(); plugIt.hasNext(); ) {
            Plugin plugin = plugIt.next();
            List<Plugin> plugins_list = pluginsMap.get(plugin.type);
            if (plugins_list == null) {
                plugins_list = new ArrayList<Plugin>();
                pluginsMap.put(plugin.type, plugins_list);
            }

            plugins_list.add(plugin);
        }
    }

    /**
     * Clear all managed plugins
     */
    public void clearPlugins() {
        // Throws NullPointerException if called before setPlugins has created the map.
        pluginsMap.clear();
    }


    /**
     * Initiate plugin. This methods is not saving an instance of the created plugin
     *
     * @param plugin the plugin to initiate
     * @return the initiated plugin
     */
    @SuppressWarnings("unchecked")
    private <T> InitiatedPlugin<T> initiatePlugin(Plugin plugin, List<InitiatedPlugin> initiatedPluginsList) {
        InitiatedPlugin<T> resultPlugin = null;
        // Null when the class cannot be loaded or constructed; in that case the method returns
        // null and nothing is added to the list.
        Object instance = plugin.createNewInstance();
        if (instance != null) {
            resultPlugin = new InitiatedPlugin<T>();
            resultPlugin.instance = (T) instance;
            resultPlugin.plugin = plugin;
            resultPlugin.configuration = plugin.configuration;

            // Every caller in this class passes null, so no tracking list is filled.
            if (initiatedPluginsList != null) {
                initiatedPluginsList.add(resultPlugin);
            }
        }

        return resultPlugin;
    }

    /**
     * Instantiates every registered plugin of every type. The order across types follows HashMap
     * iteration, and an entry is null for any plugin that failed to construct.
     */
    public <T> List<InitiatedPlugin> getAllInitiatedPlugins() {
        List<InitiatedPlugin> result = new ArrayList<InitiatedPlugin>();

        for (Map.Entry<Plugin.Type, List<Plugin>> pluginTypeListEntry : pluginsMap.entrySet()) {
            List<Plugin> pluginList = pluginTypeListEntry.getValue();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    InitiatedPlugin initiatedPlugin = initiatePlugin(plugin, null);

                    result.add(initiatedPlugin);
                }
            }
        }

        return result;
    }

    public <T> InitiatedPlugin<T> getInitiatedPlugin(Plugin.Type type) {
        List<Plugin> typedPlugins = pluginsMap.get(type);

        Plugin plugin = null;
        if (typedPlugins != null && typedPlugins.size() > 0) {
            // Only the first plugin registered for the type is used; for example, two PLAYER
            // plugins supplied in order A, B always give an instance of A.
            plugin = typedPlugins.get(0);
        }

        return plugin != null ? this.<T>initiatePlugin(plugin, null) : null;
    }

    /**
     * Initiate all plugins with the given plugin type
     *
     * @param type plugin type
     * @return list of all plugins initiated with the given plugin type or empty list if no plugin was found
     */
    public <T> List<InitiatedPlugin> getInitiatedPlugins(Plugin.Type type) {
        List<Plugin> typedPlugins = pluginsMap.get(type);

        List<InitiatedPlugin> initiatedPluginsList = new ArrayList<InitiatedPlugin>();
        if (typedPlugins != null) {
            for (Plugin plugin : typedPlugins) {
                initiatedPluginsList.add(initiatePlugin(plugin, null));
            }
        }

        return initiatedPluginsList;
    }


    /**
     * Returns the registered descriptor itself without creating an instance; the identifier
     * comparison ignores case, and descriptors with no identifier never match.
     */
    public Plugin getPlugin(Plugin.Type type, String identifier) {
        List<Plugin> typedPlugins = pluginsMap.get(type);

        if (typedPlugins != null) {
            for (Plugin plugin : typedPlugins) {
                if (plugin.identifier != null && plugin.identifier.equalsIgnoreCase(identifier)) {
                    return plugin;
                }
            }
        }
        return null;
    }

    /**
     * Passes a scheme request to the first matching plugin of the type that implements
     * PluginSchemeI, after giving that plugin its configuration. An empty identifier accepts any
     * plugin of the type. Returns that plugin's answer, or false when no plugin handles the
     * request or anything throws.
     */
    public boolean handlePluginScheme(Context context, Plugin.Type type, String identifier, Map<String, String> queryParameters) {
        boolean result = false;

        try {
            // Reads the shared instance rather than this one.
            PluginManager pluginManager = PluginManager.getInstance();
            List<PluginManager.InitiatedPlugin> initiatedPlugins = pluginManager.getInitiatedPlugins(type);

            for (PluginManager.InitiatedPlugin initiatedPlugin: initiatedPlugins) {
                if (initiatedPlugin == null || (StringUtil.isNotEmpty(identifier) && !identifier.equalsIgnoreCase(initiatedPlugin.plugin.identifier)))
                    continue;

                if (initiatedPlugin.instance instanceof PluginSchemeI) {
                    ((PluginI) initiatedPlugin.instance).setPluginConfigurationParams(initiatedPlugin.configuration);
                    result = ((PluginSchemeI) initiatedPlugin.instance).handlePluginScheme(context, queryParameters);
                    break;
                }
            }

        } catch (Exception e) {
            APLogger.error(TAG, "player plugin initialization failure", e);
        }

        return result;

    }

    public void setPluginConfiguration(Context context, String jsonStringValue) {

        // When the app flag is set, the JSON is neither stored nor reloaded.
        boolean isConfPrefAvoided = AppData.getBooleanProperty("avoidRemotePluginConfigurationsFetching");

        if (!isConfPrefAvoided) {
            PreferenceUtil.getInstance().setStringPref(PLUGIN_CONFIGURATIONS_KEY, jsonStringValue);
            // Rebuilds the whole registry after the value is stored.
            sharedInstance.configure(context.getApplicationContext());
        }
    }


    /**
     * Scans all instantiated plugins for the first whose require_startup_execution text is "true",
     * configures it and returns it, or returns null if none qualifies. A null entry, or a plugin
     * whose instance is not an ApplicationLoaderHookUpI, throws inside the inner try; the error is
     * logged and the scan moves on.
     */
    public ApplicationLoaderHookUpI getHookPlugin() {
        ApplicationLoaderHookUpI applicationLoaderHookUp = null;
        try {
            List<InitiatedPlugin> initiatedPlugins = getInstance().getAllInitiatedPlugins();

            for (PluginManager.InitiatedPlugin initiatedPlugin : initiatedPlugins) {
                try {
                    boolean isBackgroundPlugin = Boolean.parseBoolean(initiatedPlugin.plugin.isRequireStartupExecution);
                    if (isBackgroundPlugin) {
                        applicationLoaderHookUp = (ApplicationLoaderHookUpI) initiatedPlugin.instance;

                        applicationLoaderHookUp.setPluginConfigurationParams(initiatedPlugin.configuration);
                        break;
                    }
                } catch (Exception e) {
                    APLogger.error(TAG, "failed to load Hook Plugin", e);
                }
            }
        } catch (Exception e) {
            APLogger.error(TAG, "loading all initiated plugins failure", e);
        }

        return applicationLoaderHookUp;
    }


}
