package com.calletro.genericapp.configuration;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.R;
import com.calletro.genericapp.contstants.LiveMode;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;

/**
 * Static accessors for app configuration. Most read a property from AppData. The ones that go
 * through PreferenceUtil pass the AppData value as the default, so a stored preference takes
 * precedence over it.
 */
public class GenericAppConfigurationUtil {

    /**
     * Property keys below are looked up verbatim in AppData or PreferenceUtil, so changing a
     * string stops existing configuration from being read.
     */
    public static final String MENU_FLAVOR = "menu_flavor";
    public static final String LIVE_DRAWER_FLAVOR = "live_drawer_flavor";
    public static final String LIVE_DRAWER_ITEM_LIMIT = "live_drawer_item_limit";
    public static final String LIVE_DRAWER_DONT_DISPLAY_FUTURE_PROGRAMS_BUTTON = "dont_display_livedrawer_future_programs_button";

    /**
     * Do we show live screen at all?
     */
    public static final String IS_LIVE_SECTION_ENABLED = "isLiveSectionEnabled";

    /**
     * Live mode indicates whether full live, minimal feed or none.
     */
    public static final String LIVE_MODE = "liveMode";

    /**
     * Whether favorites are supported.
     */
    public static final String SUPPORT_FAVORITES = "supportFavorites";

    public static final String IS_UI_BUILDER = "isUIBuilder";

    public static final String FULL_DATE_FORMAT = "fullDateFormat";
    public static final String HOUR_DATE_FORMAT = "hourDateFormat";
    public static final String ITEMS_LIMIT = "itemsLimit";

    /**
     * Key of a boolean flag; true selects 12-hour time in the date format getters.
     */
    public static final String TIME_FORMAT = "12hrFormat";

    public static final String SHOW_COMPANY_LABEL = "showCompanyLabel";

    /**
     * Show a different flavor of a single show when opened from a sub category
     */
    private static final String SUBCATEGORY_ACTIVITY_ACTIVITY = "subcategort_activity_flavor";

    /**
     * Show a different flavor of a single show when opened from an all shows list on a smartphone/tablet
     */
    private static final String SHOW_SMARTPHONE_FRAGMENT_FLAVOR = "show_smartphone_fragment_flavor";
    private static final String SHOW_TABLET_FRAGMENT_FLAVOR = "show_tablet_fragment_flavor";
    private static final String ALL_SHOWS_SMARTPHONE_FRAGMENT_FLAVOR = "all_shows_smartphone_fragment_flavor";
    private static final String ALL_SHOWS_TABLET_FRAGMENT_FLAVOR = "all_shows_tablet_fragment_flavor";

    public static final String IS_TOP_LEVEL_CATEGORY_IMAGE = "isTopLevelCategoryImage";

    public static final String IS_LOGIN_ENABLED = "isLoginEnabled";

    /**
     * Does the App's zapp include a section for MultiChannel manual or AutoSync?
     */
    public static final String IS_MULTICHANNEL = "isMultiChannel";

    public static final String USE_TWO_LEVEL_MENU = "useTwoLevelMenu";

    public static final String FORCE_HIDE_FEED_BUTTON = "forceHideFeedButton";

    public static final String FORCE_HIDE_CROSSMATES_BUTTON = "forceHideCrossmatesButton";

    /**
     * Whether or not to display the search box in the side menu
     */
    public static final String DISPLAY_SEARCH_BOX_IN_SIDEMENU = "shouldDisplaySearchBox";

    /**
     * Should display the cell's model icons ? (ex: play buttons, facebook ..)
     */
    private static final String DISPLAY_MODEL_CELLS_ICONS_IN_CELLS = "displayModelIconsInCells";
    private static final String AUTO_LAUNCH_FEED_IF_LIVE = "autoLaunchFeedIfLive";
    private static final String IS_INTERMEDIATE_SUPPORTED = "isIntermediateSupported";
    private static final String IS_INTERMEDIATE_HEIGHT_FLEXIBLE = "isIntermediateHeightFlexible";
    private static final String USE_OLD_MULTICHANNEL_EPG = "useOldMultiChannelEpg";

    private static final String HIDE_INFO_ON_SHOW_IMAGE = "hide_info_on_promoted_show";

    /**
     * Whether or not to hide user favorite Scheduled Programs from all lists
     */
    public static final String HIDE_SCHEDULED_PROGRAMS = "hideScheduledPrograms";
    private static final String IS_PHONE_LANDSCAPE = "isPhoneLandscape";
    private static final String IS_TABLET_PORTRAIT = "isTabletPortrait";
    private static final String NATIVE_SHARE_ENABLED = "nativeShareEnabled";
    private static final String SHOW_INNERSCREEN_TITLE_INSTEAD_OF_ICON = "showInnerscreenTitleInsteadOfIcon";
    private static final String TOPBAR_BUTTONS_NUMBER = "topbarButtonsNumber";
    private static final String SUBSCRIPTION_SCREEN_SCHEME = "subscription_screen_scheme";
    private static final String SHOULD_OVERRIDE_TABLET_BEHAVIOR = "shouldOverrideTabletBehavior";

    private static final String PLAY_VOD_ONLY_IF_SUBSCRIBED = "playVodOnlyIfSubscribed";
    private static final String SHOULD_OPEN_SETTINGS_AS_ACTIVITY = "shouldOpenSettingsAsActivity";
    private static final String SHOULD_HIDE_AUDIO_PLAYER_CONTROLS_ON_LINE = "should_hide_controls_when_is_live";

    /**
     * Lazy cache for isZappFavoritesScreenPresents; null means not yet computed.
     */
    private static Boolean zappFavoritesScreenPresents = null;


    /**
     * Reads AppData only; unlike getLiveMode, no preference can override it.
     */
    public static boolean isLiveSectionEnabled() {
        return AppData.getBooleanProperty(IS_LIVE_SECTION_ENABLED);
    }

    public static boolean shouldDisplaySearchInSidemenu() {
        return PreferenceUtil.getInstance().getBooleanPref(DISPLAY_SEARCH_BOX_IN_SIDEMENU,
                AppData.getBooleanProperty(DISPLAY_SEARCH_BOX_IN_SIDEMENU));
    }

    public static boolean isTopLevelCategoryImage() {
        return AppData.getBooleanProperty(IS_TOP_LEVEL_CATEGORY_IMAGE);
    }

    public static boolean isLoginEnabled() {
        return AppData.getBooleanProperty(IS_LOGIN_ENABLED);
    }

    public static boolean isIntermediateSupported() {
        return AppData.getBooleanProperty(IS_INTERMEDIATE_SUPPORTED);
    }

    public static LiveMode getLiveMode() {
        LiveMode liveMode = LiveMode.FULL; // We consider that the default behavior is the full live
        // A stored preference wins over the AppData value. An empty or missing value keeps FULL.
        // Any other value must name a LiveMode constant after upper-casing, so "none" gives NONE;
        // otherwise valueOf throws IllegalArgumentException.
        String plistLiveModeValue = PreferenceUtil.getInstance().getStringPref(LIVE_MODE, AppData.getProperty(LIVE_MODE));
        if (!StringUtil.isEmpty(plistLiveModeValue)) {
            // upper case modes for the enum.
            liveMode = LiveMode.valueOf(plistLiveModeValue.toUpperCase());
        }

        return liveMode;
    }

    /**
     * Checks if the live mode is different than none.
     * @see LiveMode
     */
    public static boolean isLiveModeEnabled() {
        // Also true when no live mode is configured, since getLiveMode falls back to FULL.
        return getLiveMode() != LiveMode.NONE;
    }

    public static boolean forceHideFeedButton() {
        return AppData.getBooleanProperty(FORCE_HIDE_FEED_BUTTON);
    }

    public static boolean forceHideCrossmatesButton() {
        return AppData.getBooleanProperty(FORCE_HIDE_CROSSMATES_BUTTON);
    }

    public static boolean supportFavorites() {
        return AppData.getBooleanProperty(SUPPORT_FAVORITES);
    }

    public static boolean isMultiChannel() {
        return AppData.getBooleanProperty(IS_MULTICHANNEL);
    }

    public static boolean useOldMultiChannel() {
        return AppData.getBooleanProperty(USE_OLD_MULTICHANNEL_EPG);
    }

    /**
     * The preference value takes precedence; AppData only supplies the default.
     */
    public static boolean useTwoLevelMenu() {
        return PreferenceUtil.getInstance().getBooleanPref(USE_TWO_LEVEL_MENU,
                AppData.getBooleanProperty(USE_TWO_LEVEL_MENU));
    }

    /**
     * Menu flavor determines which screen to use to
     * show the zapp main screen's menu.
     * @return the configured flavor, "1" if not set
     */
    public static String getMenuFlavor() {
        return AppData.getProperty(MENU_FLAVOR, "1");
    }

    /**
     * Live drawer menu flavor.
     *
     * @return the configured flavor, 1 if not set
     */
    public static int getLiveDrawerFlavor() {
        return AppData.getIntegerProperty(LIVE_DRAWER_FLAVOR, 1);
    }

    /**
     * Live drawer item limit determines how many items will be shown
     * for each live drawer row.
     *
     * @return Number of items to be shown within each live drawer row.
     */
    public static int getLiveDrawerItemLimit() {
        // Defaults to 1 item per row when the property is not set.
        return AppData.getIntegerProperty(LIVE_DRAWER_ITEM_LIMIT, 1);
    }

    public static boolean dontDisplayLiveDrawerFutureProgramsButton() {
        return AppData.getBooleanProperty(LIVE_DRAWER_DONT_DISPLAY_FUTURE_PROGRAMS_BUTTON);
    }

    /**
     * Get the flavor when opening a single show within a sub category.
     */
    public static String subcategoryFlavor() {
        return AppData.getProperty(SUBCATEGORY_ACTIVITY_ACTIVITY);
    }

    public static String showSmartphoneFlavor() {
        return AppData.getProperty(SHOW_SMARTPHONE_FRAGMENT_FLAVOR);
    }

    public static String showTabletFlavor() {
        return AppData.getProperty(SHOW_TABLET_FRAGMENT_FLAVOR);
    }

    public static String allShowsSmartphoneFlavor() {
        return AppData.getProperty(ALL_SHOWS_SMARTPHONE_FRAGMENT_FLAVOR);
    }

    public static String allShowsTabletFlavor() {
        return AppData.getProperty(ALL_SHOWS_TABLET_FRAGMENT_FLAVOR);
    }

    /**
     * Should hide the "show info" button on promoted screen
     */
    public static boolean hideShowInfoButton() {
        return AppData.getBooleanProperty(HIDE_INFO_ON_SHOW_IMAGE);
    }

    /**
     * Whether or not to hide user favorite Scheduled Programs from all lists
     */
    public static boolean hideScheduledPrograms() {
        return AppData.getBooleanProperty(HIDE_SCHEDULED_PROGRAMS);
    }

    /**
     * Should display the cell's model icons ? (ex: play buttons, facebook ..)
     */
    public static boolean displayModelIconsInCells() {
        return AppData.getBooleanProperty(DISPLAY_MODEL_CELLS_ICONS_IN_CELLS);
    }

    /**
     * A stored preference wins; otherwise the AppData flag decides.
     */
    public static boolean showCompanyLabel() {
        return PreferenceUtil.getInstance().getBooleanPref(SHOW_COMPANY_LABEL,
                AppData.getBooleanProperty(SHOW_COMPANY_LABEL));
    }

    public static boolean autoLaunchFeedIfLive() {
        return AppData.getBooleanProperty(AUTO_LAUNCH_FEED_IF_LIVE);
    }

    public static boolean isFlexibleIntermediate() {
        return AppData.getBooleanProperty(IS_INTERMEDIATE_HEIGHT_FLEXIBLE);
    }

    /**
     * Adjusts the stored or resource pattern to the 12-hour flag. Only a trailing " aa" is
     * checked. In 12-hour mode "dd/MM HH:mm" becomes "dd/MM h:mm aa", and in 24-hour mode "dd/MM
     * h:mm aa" becomes "dd/MM HH:mm". A pattern already in the wanted state is returned unchanged.
     */
    public static String getFullDateFormat() {
        boolean is12HourFormat = PreferenceUtil.getInstance().getBooleanPref(TIME_FORMAT,
                AppData.getBooleanProperty(TIME_FORMAT));
        String fullDateFormat = PreferenceUtil.getInstance().getStringPref(FULL_DATE_FORMAT,
                CustomApplication.getAppContext().getResources().getString(R.string.fullDateFormat));
        if (is12HourFormat) {
            if (!fullDateFormat.endsWith(" aa")) {
                fullDateFormat = fullDateFormat.concat(" aa").replace("HH", "h");
            }
        } else {
            if (fullDateFormat.endsWith(" aa")) {
                // Drops the three characters of " aa" before widening "h" to "HH". For example,
                // the 13 characters of "dd/MM h:mm aa" are cut to the 10 of "dd/MM h:mm".
                fullDateFormat = fullDateFormat.substring(0, fullDateFormat.length() - 3).replace("h", "HH");
            }
        }
        return fullDateFormat;
    }

    /**
     * Same conversion as getFullDateFormat, applied to the hour pattern: "HH:mm" becomes "h:mm aa"
     * in 12-hour mode and back in 24-hour mode.
     */
    public static String getHourDateFormat() {
        boolean is12HourFormat = PreferenceUtil.getInstance().getBooleanPref(TIME_FORMAT,
                AppData.getBooleanProperty(TIME_FORMAT));
        String hourDateFormat = PreferenceUtil.getInstance().getStringPref(HOUR_DATE_FORMAT,
                CustomApplication.getAppContext().getResources().getString(R.string.hourDateFormat));
        if (is12HourFormat) {
            if (!hourDateFormat.endsWith(" aa")) {
                hourDateFormat = hourDateFormat.concat(" aa").replace("HH", "h");
            }
        } else {
            if (hourDateFormat.endsWith(" aa")) {
                hourDateFormat = hourDateFormat.substring(0, hourDateFormat.length() - 3).replace("h", "HH");
            }
        }
        return hourDateFormat;
    }

    /**
     * Returns the stored limit as a string, "0" when nothing is stored; AppData is not consulted.
     */
    public static String getItemsLimitation() {
        return PreferenceUtil.getInstance().getStringPref(GenericAppConfigurationUtil.ITEMS_LIMIT, "0");
    }

    /**
     * Landscape for smartphone
     */
    public static boolean isPhoneLandscape() {
        return AppData.getBooleanProperty(IS_PHONE_LANDSCAPE);
    }

    /**
     * Portrait for tablet
     */
    public static boolean isTabletPortrait() {
        return AppData.getBooleanProperty(IS_TABLET_PORTRAIT);
    }

    /**
     * Tablet behavior needs both a tablet device and the override flag unset. Setting
     * shouldOverrideTabletBehavior makes tablets behave as phones here.
     */
    public static boolean shouldUseTabletBehavior() {
        return OSUtil.isTablet() && !AppData.getBooleanProperty(SHOULD_OVERRIDE_TABLET_BEHAVIOR);
    }

    public static boolean nativeShareEnabled() {
        return AppData.getBooleanProperty(NATIVE_SHARE_ENABLED);
    }

    /**
     * Amount of buttons to show on the top bar.
     * @return the configured value, "3" if not set
     */
    public static String getTopbarButtonsNumber() {
        // A null or empty property both fall back to "3", and the value is not checked to be
        // numeric.
        String topbarButtonsNumber = AppData.getProperty(TOPBAR_BUTTONS_NUMBER);
        if (StringUtil.isEmpty(topbarButtonsNumber)) {

            // default will make sure no crash.
            topbarButtonsNumber = "3";
        }

        return topbarButtonsNumber;
    }

    /**
     * @return the configured subscription screen scheme, or null if not set
     */
    public static String getSubscriptionScreenScheme() { return AppData.getProperty(SUBSCRIPTION_SCREEN_SCHEME); }

    /**
     * Decides when to show (or hide) title in the top bar when entering to inner screens (such as settings)
     *
     * @return the configured value, or null if not set at all
     */
    public static String shouldShowInnerscreenTitleInsteadOfIcon() {
        return AppData.getProperty(SHOW_INNERSCREEN_TITLE_INSTEAD_OF_ICON);
    }

    public static boolean isUIBuilder() {
        return AppData.getBooleanProperty(IS_UI_BUILDER);
    }

    public static boolean shouldOpenSettingsAsActivity() { return AppData.getBooleanProperty(SHOULD_OPEN_SETTINGS_AS_ACTIVITY); }

    public static boolean shouldHideAudioPlayerControlsInLive() { return AppData.getBooleanProperty(SHOULD_HIDE_AUDIO_PLAYER_CONTROLS_ON_LINE); }

    /**
     * Computed on the first call and cached for the rest of the process, so screens added or
     * removed in ScreensManager afterwards do not change the answer.
     */
    public static boolean isZappFavoritesScreenPresents() {
        if (zappFavoritesScreenPresents == null) {
            zappFavoritesScreenPresents = ScreensManager.getInstance().getScreenByType(ZappScreen.ZappScreenType.FAVORITES).size() > 0;
        }

        return zappFavoritesScreenPresents;
    }
}
