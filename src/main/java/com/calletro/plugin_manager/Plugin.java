/*
 * Holds one plugin's descriptor and can create the plugin's class by name; Type lists the
 * categories that plugins are grouped under.
 */
package com.calletro.plugin_manager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Plugin {

    public Type type;
    public String className;
    public String isRequireStartupExecution;
    public String identifier;
    public String name;
    /**
     * Starts empty, but Parser overwrites it, possibly with null.
     */
    public Map<String, String> configuration = new HashMap<String, String>();
    public String reactBundleUrl;
    public List<String> reactPackages;


    public enum Type {

        UNDEFINED("UNDEFINED"),
        ROOT_ACTIVITY_MANAGER("ROOT_ACTIVITY_MANAGER"),
        PLAYER("PLAYER"),
        ANALYTICS("ANALYTICS"),
        NAVIGATION("NAVIGATION"),
        PUSH("PUSH"),
        BROADCASTER_SELECTOR("BROADCASTER_SELECTOR"),
        LOGIN("LOGIN"),
        GENERAL("GENERAL"),
        AUTH("AUTH_PROVIDER");

        private String value;
        private static Map<String, Type> map = new HashMap<String, Type>();

        private Type(String value) {
            this.value = value;
        }

        /**
         * Case-insensitive lookup by display value: "auth_provider" gives AUTH, an unknown name
         * gives null, and a null argument throws.
         */
        public static Type fromStr(String type) {
            return map.get(type.toUpperCase());
        }

        @Override
        public String toString() {
            return this.value;
        }

        static {
            // Runs after all constants exist, filling the map that fromStr reads.
            for (Type t : Type.values()) {
                map.put(t.value.toUpperCase(), t);
            }
        }

    }

    /**
     * Reflectively calls the public no-argument constructor; any failure is printed and yields
     * null, and a wrong T fails only at the caller's assignment.
     */
    public <T> T createNewInstance() {
        T result = null;

        try {
            result = (T) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
