/*
 * Picks and builds the single root activity manager the app uses, once, when the singleton is
 * first created. A plugin registered for the root activity manager type is tried first. If that
 * fails, a built-in manager is chosen from the device type and from which navigation collection
 * properties are set, and it is given a map of string settings. Whichever manager is picked gets a
 * new navigation data loader before it is stored. The UI tag helpers return property key names,
 * not property values, and the numeric menu type from configuration is turned into a flavor name
 * for the side menu.
 */
package com.calletro.genericapp.zapp_root;

import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.root_managers.SideMenuRootActivityManager;
import com.calletro.zapproot.root_managers.TvBrowseManager;
import com.calletro.zapproot.root_managers.TwoSidedTopBarRootActivityManager;

import java.util.HashMap;

public class RootManager {
    /**
     * Menu type codes as read from configuration; getConvertedSideMenuFlavor maps them to the
     * flavor names below and treats any unknown code as type one.
     */
    private static final String CONFIG_MENU_TYPE_ONE = "1";
    private static final String CONFIG_MENU_TYPE_TWO = "2";
    private static final String CONFIG_MENU_TYPE_THREE = "3";

    /**
     * Flavor names passed to the side menu manager under the side-menu-flavor key.
     */
    private static final String SIMPLE = "SIMPLE";
    private static final String TWO_LEVEL = "TWO_LEVEL";
    private static final String DRAG_AND_DROP = "DRAG_AND_DROP";

    /**
     * Created lazily by the first getInstance call and never replaced after that.
     */
    private static RootManager instance;

    private static final String TAG = RootManager.class.getSimpleName();

    private PluginManager pluginManager;
    private RootActivityManager rootActivityManager;

    public RootActivityManager rootActivityManager() {
        return rootActivityManager;
    }

    /**
     * Only the first call builds the instance, so any plugin manager passed on a later call is
     * ignored and the root activity manager already chosen is kept.
     */
    public static RootManager getInstance(PluginManager pluginManager) {
        if (instance == null) {
            instance = new RootManager(pluginManager);
        }
        return instance;
    }

    public static RootManager getInstance() {
        return getInstance(PluginManager.getInstance());
    }

    private RootManager(PluginManager aPluginManager) {
        this.pluginManager = aPluginManager;

        // The manager is chosen once, here, so changes to plugins or properties after construction
        // do not affect it.
        rootActivityManager = getRootActivityManager();
    }

    private RootActivityManager getRootActivityManager() {
        RootActivityManager activityManager = getRootPlugin();

        // Null means the plugin lookup failed, so a built-in manager is used instead.
        if (activityManager == null) {
            activityManager = getDefaultRootManager();
        }

        // Both plugin and built-in managers reach this line, so every chosen manager loads
        // navigation data through the same loader type.
        activityManager.setNavigationDataLoader(
                new CalletroNavigationDataLoader());

        return activityManager;
    }

    private RootActivityManager getRootPlugin() {
        RootActivityManager rootManager = null;
        // Any exception is logged and leaves the result null, which sends the caller to the
        // default managers. This includes a NullPointerException when the lookup returns null and
        // a ClassCastException when the instance is not a root activity manager.
        try {
            PluginManager.InitiatedPlugin initiatedPlugin =
                    pluginManager.getInitiatedPlugin(Plugin.Type.
                            ROOT_ACTIVITY_MANAGER);

            rootManager = (RootActivityManager) initiatedPlugin.instance;
            rootManager.setConfiguration(initiatedPlugin.configuration);


        } catch (Exception e) {
            APLogger.error(TAG, "error initializing the root manager plugin", e);
        }
        return rootManager;
    }

    private RootActivityManager getDefaultRootManager() {

        String leftTopBarUITag = getLeftTopBarUITag();
        RootActivityManager rootActivityManager;
        // TV takes precedence: on TV the browse manager is used whatever the navbar properties
        // say. Otherwise a set left navbar collection selects the two-sided top bar, and its
        // absence selects the side menu.
        if (OSUtil.isTv()) {
            rootActivityManager = getTvRootManagerPlugin();
        } else {
            if (leftTopBarUITag == null) {
                rootActivityManager = getSideMenuRootActivityManagerPlugin();
            } else {
                rootActivityManager = getTwoSidedTopBarRootActivityManagerPlugin(leftTopBarUITag);
            }
        }
        return rootActivityManager;
    }

    private String getTvMenuUITag() {
        return "tv_menu_collection";
    }

    private RootActivityManager getTvRootManagerPlugin() {
        TvBrowseManager tvBrowseManager = new TvBrowseManager();
        HashMap<String, String> configuration = new HashMap<>();
        configuration.put("side-menu-ui-tag", getTvMenuUITag());
        tvBrowseManager.setConfiguration(configuration);
        return tvBrowseManager;
    }

    private RootActivityManager getTwoSidedTopBarRootActivityManagerPlugin(String leftTopBarUITag) {
        TwoSidedTopBarRootActivityManager twoSidedTopBarRootActivityManager = new TwoSidedTopBarRootActivityManager();
        // The right side takes the regular navbar key, which is null when neither navbar
        // collection property is set.
        String topBarUITag = getTopBarUITag();

        HashMap<String, String> configurations = new HashMap<>(5);
        configurations.put("top-bar-left_ui-tag", leftTopBarUITag);
        configurations.put("top-bar-right_ui-tag", topBarUITag);
        // Booleans go in as the strings true or false, since the configuration map holds only
        // strings.
        configurations.put("enable-top-bar-live-button", String.valueOf(GenericAppConfigurationUtil.isLiveModeEnabled()));
        configurations.put("show-innerscreen-title-instead-of-icon", String.valueOf(GenericAppConfigurationUtil.shouldShowInnerscreenTitleInsteadOfIcon()));

        twoSidedTopBarRootActivityManager.setConfiguration(configurations);

        return twoSidedTopBarRootActivityManager;
    }

    private RootActivityManager getSideMenuRootActivityManagerPlugin() {
        String topBarUITag = getTopBarUITag();
        String sideMenuUITag = getSideMenuUITag();

        HashMap<String, String> plugin_configurations = new HashMap<>(10);

        // With no navbar collection configured, the top bar is hidden and top-bar-ui-tag is stored
        // with a null value, which HashMap allows.
        plugin_configurations.put("hide-top-bar", String.valueOf(topBarUITag == null));
        plugin_configurations.put("top-bar-ui-tag", topBarUITag);
        // Here the live button follows the live-section setting, while the two-sided top bar uses
        // the live-mode setting.
        plugin_configurations.put("enable-top-bar-live-button", String.valueOf(GenericAppConfigurationUtil.isLiveSectionEnabled()));
        plugin_configurations.put("side-menu-ui-tag", sideMenuUITag);
        plugin_configurations.put("display-side-menu-search", String.valueOf(GenericAppConfigurationUtil.shouldDisplaySearchInSidemenu()));
        plugin_configurations.put("side-menu-show_icons", String.valueOf(true));
        plugin_configurations.put("side-menu-rtl", String.valueOf(AppData.isRTL()));
        // The configured menu type code becomes a flavor name; for example, 3 becomes
        // DRAG_AND_DROP.
        plugin_configurations.put("side-menu-flavor", getConvertedSideMenuFlavor(GenericAppConfigurationUtil.getMenuFlavor()));
        plugin_configurations.put("show-innerscreen-title-instead-of-icon", String.valueOf(GenericAppConfigurationUtil.shouldShowInnerscreenTitleInsteadOfIcon()));

        SideMenuRootActivityManager sideMenuRootActivityManager = new SideMenuRootActivityManager();
        sideMenuRootActivityManager.setConfiguration(plugin_configurations);

        return sideMenuRootActivityManager;

    }

    /**
     * Returns the name of the first side menu property that has a non-empty value, and prefers the
     * Android-specific key. For example, if side_menu_collection_android is empty and
     * side_menu_collection is set, the result is side_menu_collection; if both are empty, it is
     * null.
     */
    private String getSideMenuUITag() {
        String key;

        key = AppData.getProperty("side_menu_collection_android");

        if (StringUtil.isEmpty(key)) {
            key = AppData.getProperty("side_menu_collection");
            if (!StringUtil.isEmpty(key)) {
                key = "side_menu_collection";
            } else {
                key = null;
            }
        } else {
            key = "side_menu_collection_android";
        }

        return key;
    }

    /**
     * Same lookup as getSideMenuUITag, but for the left navbar keys; a non-null result switches
     * non-TV devices to the two-sided top bar.
     */
    private String getLeftTopBarUITag() {
        String key;

        key = AppData.getProperty("left_navbar_collection_android");

        if (StringUtil.isEmpty(key)) {
            key = AppData.getProperty("left_navbar_collection");
            if (!StringUtil.isEmpty(key)) {
                key = "left_navbar_collection";
            } else {
                key = null;
            }
        } else {
            key = "left_navbar_collection_android";
        }

        return key;
    }

    /**
     * Same lookup for the regular navbar keys; a null result hides the top bar in the side menu
     * layout.
     */
    private String getTopBarUITag() {
        String key;

        key = AppData.getProperty("navbar_collection_android");

        if (StringUtil.isEmpty(key)) {
            key = AppData.getProperty("navbar_collection");
            if (!StringUtil.isEmpty(key)) {
                key = "navbar_collection";
            } else {
                key = null;
            }
        } else {
            key = "navbar_collection_android";
        }

        return key;
    }

    /**
     * Maps 2 to TWO_LEVEL, 3 to DRAG_AND_DROP, and 1 or any other code to SIMPLE. The argument
     * must not be null, because a switch on a null String throws NullPointerException.
     */
    private static String getConvertedSideMenuFlavor(String config_menu_type) {
        String plugin_menu_type;
        switch (config_menu_type) {
            case CONFIG_MENU_TYPE_TWO: {
                plugin_menu_type = TWO_LEVEL;
                break;
            }
            case CONFIG_MENU_TYPE_THREE: {
                plugin_menu_type = DRAG_AND_DROP;
                break;
            }
            case CONFIG_MENU_TYPE_ONE:
            default: {
                plugin_menu_type = SIMPLE;
                break;
            }
        }
        return plugin_menu_type;
    }
}
