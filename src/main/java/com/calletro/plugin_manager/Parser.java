/*
 * Turns a JSON array of plugin descriptors into Plugin objects. parsePlugins first reads the text
 * as a list of raw elements. It then maps each element onto the private JsonPlugin tree and hands
 * it to getConvertedPlugin, which copies fields and resolves the type string through
 * parseJsonPluginType. Failures are contained at two levels: a bad element is logged and skipped,
 * while an unreadable list yields an empty result.
 */
package com.calletro.plugin_manager;

import com.calletro.util.APLogger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Parser {

    private static final String LOG_TAG = "PluginManagerParser";


    // ==============================================
    //              Public Methods
    // ==============================================

    public List<Plugin> parsePlugins(String json) {
        // Never returns null; if the text cannot be read as a JSON array, the list stays empty.
        List<Plugin> result = new ArrayList<Plugin>();

        try {
            Gson gson = new Gson();
            // The anonymous subclass captures the generic type so Gson builds a list of untyped
            // elements instead of binding objects directly.
            TypeToken jsonType = new TypeToken<ArrayList<JsonElement>>() {
            };
            List<JsonElement> jsonElements = gson.fromJson(json, jsonType.getType());
            JsonElement jsonElement = null;

            for (Iterator<JsonElement> iterator = jsonElements.iterator(); iterator.hasNext(); ) {
                jsonElement = iterator.next();

                // Per-element guard: an entry missing plugin or api, or with an unknown or absent
                // type, throws here and only that entry is dropped; for example, three entries
                // where one has type "foo" give a two-item list.
                try {
                    JsonPlugin jsonPlugin = gson.fromJson(jsonElement, JsonPlugin.class);
                    Plugin plugin = getConvertedPlugin(jsonPlugin);

                    result.add(plugin);
                } catch (Exception e) {
                    APLogger.error(LOG_TAG, "Error parsing plugin from plugins json, will continue to next element");
                }
            }
        } catch (Exception e) {
            APLogger.error(LOG_TAG, "Error parsing plugins list json, abort with empty list");
        }

        return result;
    }


    // ==============================================
    //              Private Methods
    // ==============================================

    private Plugin getConvertedPlugin(JsonPlugin jsonPlugin) throws Exception {
        // Reads plugin and plugin.api without null checks, so if either is absent this throws and
        // the caller skips the entry.
        Plugin result = new Plugin();

        result.className = jsonPlugin.plugin.api.class_name;
        result.isRequireStartupExecution = jsonPlugin.plugin.api.require_startup_execution;
        result.type = parseJsonPluginType(jsonPlugin.plugin.type);
        result.identifier = jsonPlugin.plugin.identifier;
        // Assigned even when configuration_json is absent, which replaces Plugin's default empty
        // map with null.
        result.configuration = jsonPlugin.configuration_json;
        result.name = jsonPlugin.plugin.name;
        result.reactBundleUrl = jsonPlugin.plugin.reactBundleUrl;
        // reactPackages stays null when the JSON has no react_packages array.
        if(jsonPlugin.plugin.api.reactPackages != null) {
            result.reactPackages = Arrays.asList(jsonPlugin.plugin.api.reactPackages);
        }

        return result;
    }

    /**
     * Maps the wire names to enum values; "menu" becomes ROOT_ACTIVITY_MANAGER. A null string
     * makes the switch throw NullPointerException, and any other unlisted string throws, so in
     * both cases the element is skipped.
     */
    private Plugin.Type parseJsonPluginType(String jsonPluginType) throws Exception {
        switch (jsonPluginType) {
            case JsonPluginTypes.MENU_TYPE:
                return Plugin.Type.ROOT_ACTIVITY_MANAGER;
            case JsonPluginTypes.PLAYER_TYPE:
                return Plugin.Type.PLAYER;
            case JsonPluginTypes.PUSH:
                return Plugin.Type.PUSH;
            case JsonPluginTypes.AUTH:
                return Plugin.Type.AUTH;
            case JsonPluginTypes.ANALYTICS:
                return Plugin.Type.ANALYTICS;
            case JsonPluginTypes.NAVIGATION:
                return Plugin.Type.NAVIGATION;
            case JsonPluginTypes.BROADCASTER_SELECTOR:
                return Plugin.Type.BROADCASTER_SELECTOR;
            case JsonPluginTypes.GENERAL:
                return Plugin.Type.GENERAL;
            case JsonPluginTypes.LOGIN:
                return Plugin.Type.LOGIN;
            default:
                throw new Exception("Bad plugin type");
        }
    }


    // ==============================================
    //              Private Types
    // ==============================================

    private interface JsonPluginTypes {
        /**
         * Wire values of plugin.type; case matters, because the switch compares strings exactly.
         */
        public static final String PLAYER_TYPE = "player";
        public static final String MENU_TYPE = "menu";
        public static final String PUSH = "push_provider";
        public static final String AUTH = "auth_provider";
        public static final String ANALYTICS = "analytics";
        public static final String NAVIGATION = "navigation";
        public static final String BROADCASTER_SELECTOR = "broadcaster_selector";
        public static final String GENERAL = "general";
        public static final String LOGIN = "login";
    }

    /**
     * Mirror of one array entry as Gson binds it: a plugin object holding type, identifier, name,
     * an api object and react_bundle_url, plus a flat string map under configuration_json.
     */
    private class JsonPlugin {
        public JsonInnerPlugin plugin;
        public Map<String, String> configuration_json;

        public class JsonInnerPlugin {
            public String type;
            public String identifier;
            public String name;
            public JsonApi api;
            @SerializedName("react_bundle_url")
            public String reactBundleUrl;

            public class JsonApi {
                public String class_name;
                /**
                 * Kept as text; PluginManager.getHookPlugin later reads it with
                 * Boolean.parseBoolean, so only "true" in any letter case counts as set.
                 */
                public String require_startup_execution;
                @SerializedName("react_packages")
                public String[] reactPackages;
            }
        }
    }
}
