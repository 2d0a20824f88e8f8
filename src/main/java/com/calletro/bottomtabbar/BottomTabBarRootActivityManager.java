/*
 * Drives a root activity whose navigation is a top bar plus a bottom tab bar, with the bottom bar
 * kept in fields named for a side menu. setConfiguration must run first: it turns the string
 * parameter map into a BottomBarConfiguration that preloadContent and the content configurator
 * both read. preloadContent loads both item lists through a NavigationDataLoadingSynchronizer,
 * whose callbacks store the lists and notify the preload listener; saveState and
 * restoreNavigationDataState carry the lists across recreation. BottomTabContentConfigurator then
 * builds the top bar and bottom bar views from those lists and handles titles, the back button,
 * back presses and fragment replacement.
 */
package com.calletro.bottomtabbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.CustomTextView;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.BackNavigationHelper;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.internal.helpers.NavigationMenuItemChildrenLoader;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.internal.navigation.topbar.DefaultTopBar;
import com.calletro.zapproot.internal.navigation.topbar.base.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BottomTabBarRootActivityManager extends RootActivityManager implements NavigationDataLoadingSynchronizer.Listener {
    /**
     * Set by setConfiguration; preloadContent and the content configurator dereference it, so that
     * call must come first.
     */
    private BottomBarConfiguration configuration;
    /**
     * Bottom bar items, at most five after loading; this may be a subList view of the loaded list.
     */
    private List<NavigationMenuItem> sideMenuItems;
    private List<NavigationMenuItem> topBarItems;

    /**
     * Keys read from the map passed to setConfiguration; boolean values go through
     * StringUtil.booleanValue and numeric ones through Integer.parseInt.
     */
    public interface ConfigurationKeys {
        String MENU_UITAG = "side_menu_collection";
        String MENU_UITAG_ANDROID = "side_menu_collection_android";
        String BOTTOM_BAR_DATASOURCE = "collection_datasource";
        String SIDE_MENU_RTL = "side-menu-rtl";
        String BOTTOM_BAR_ICON = "tab_bar_item_image_tag";
        String BOTTOM_BAR_STYLE_INACTIVE = "tab_bar_item_style_unselected";
        String BOTTOM_BAR_STYLE_ACTIVE = "tab_bar_item_style_selected";
        String BOTTOM_BAR_TEXT_VERTICAL_OFFSET = "tab_bar_item_title_vertical_offset";
        String BOTTOM_BAR_TEXT_HIDDEN = "tab_bar_item_text_hidden";
        String BOTTOM_BAR_TRANSLUCENT = "tab_bar_is_translucent";
        String BOTTOM_BAR_COLOR = "tab_bar_tint_color";
        String BOTTOM_BAR_POSITIONING = "tab_bar_item_positioning";
        String BOTTOM_BAR_SHY = "tab_bar_behavior_shy";
        String BOTTOM_BAR_SHOULD_SHOW_NAVBAR_LOGO_ALWAYS = "should_show_navbar_logo_always";
        String HIDE_TOP_BAR_TOGGLE = "hide-top-bar-toggle";
    }

    @Override
    public void restoreNavigationDataState(Bundle bundle) {
        sideMenuItems = bundle.getParcelableArrayList("SIDE_MENU_DATA_TAG");
        topBarItems = bundle.getParcelableArrayList("TOP_BAR_DATA_TAG");
    }

    @Override
    public void saveState(Bundle bundle) {
        // putParcelableArrayList needs an ArrayList, and sideMenuItems may be a subList view, so
        // both lists are copied.
        bundle.putParcelableArrayList("SIDE_MENU_DATA_TAG", new ArrayList<>(sideMenuItems));
        bundle.putParcelableArrayList("TOP_BAR_DATA_TAG", new ArrayList<>(topBarItems));
    }

    @Override
    public void setConfiguration(Map<String, String> params) {
        // A fresh configuration is built on each call, so keys missing from this map fall back to
        // the Config2 and DefaultTopBar.Configuration defaults rather than to earlier values.
        configuration = new BottomBarConfiguration();
        configuration.topBarEnabled = true;

        configuration.topBarConfig.uiTag = "navbar_collection";
        // The key hides the toggle, so its value is inverted: a true value gives hasToggleButton
        // false.
        configuration.topBarConfig.hasToggleButton = !StringUtil.booleanValue(params.get(ConfigurationKeys.HIDE_TOP_BAR_TOGGLE));
        configuration.topBarConfig.isLiveEnabled = true;

        String dataSource = params.get(ConfigurationKeys.BOTTOM_BAR_DATASOURCE);
        // An empty or missing data source falls back to a default collection name from
        // resolveSideMenuCollection.
        configuration.sideMenuConfig.title = resolveSideMenuCollection(dataSource);
        configuration.sideMenuConfig.rtl = StringUtil.booleanValue(params.get(ConfigurationKeys.SIDE_MENU_RTL));

        // The shy key sets the bottom bar config's sticky flag; when the key is missing, the
        // config default stays.
        String sticky = params.get(ConfigurationKeys.BOTTOM_BAR_SHY);
        if (sticky != null) {
            configuration.sideMenuConfig.sticky = StringUtil.booleanValue(sticky);
        }

        String showLogoAlways = params.get(ConfigurationKeys.BOTTOM_BAR_SHOULD_SHOW_NAVBAR_LOGO_ALWAYS);
        if (showLogoAlways!=null)
            configuration.showLogoAlways = StringUtil.booleanValue(showLogoAlways);

        String translucent = params.get(ConfigurationKeys.BOTTOM_BAR_TRANSLUCENT);
        if (translucent != null) {
            configuration.sideMenuConfig.translucent = StringUtil.booleanValue(translucent);
        }

        String color = params.get(ConfigurationKeys.BOTTOM_BAR_COLOR);
        if (color != null) {
            configuration.sideMenuConfig.backgroundColor = color;
        }

        String iconTag = params.get(ConfigurationKeys.BOTTOM_BAR_ICON);
        if (iconTag != null) {
            configuration.sideMenuConfig.iconTag = iconTag;
        }

        String verticalOffset = params.get(ConfigurationKeys.BOTTOM_BAR_TEXT_VERTICAL_OFFSET);
        if (verticalOffset != null) {
            // A value that is not an integer, e.g. "4px", is logged and the default offset is
            // kept.
            try {
                configuration.sideMenuConfig.textVerticalOffset = Integer.parseInt(verticalOffset);
            }
            catch (NumberFormatException e) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }

        String textHidden = params.get(ConfigurationKeys.BOTTOM_BAR_TEXT_HIDDEN);
        if (textHidden != null) {
            configuration.sideMenuConfig.textHidden = StringUtil.booleanValue(textHidden);
        }

        // The selected style is read only when an unselected style is given, so a selected style
        // on its own is ignored.
        String styleUnselected = params.get(ConfigurationKeys.BOTTOM_BAR_STYLE_INACTIVE);
        if (styleUnselected != null) {
            configuration.sideMenuConfig.inactiveZappStyle = styleUnselected;

            String styleSelected = params.get(ConfigurationKeys.BOTTOM_BAR_STYLE_ACTIVE);
            if (styleSelected != null) {
                configuration.sideMenuConfig.activeZappStyle = styleSelected;
            }
        }

        String sizing = params.get(ConfigurationKeys.BOTTOM_BAR_POSITIONING);
        if (sizing != null) {
            try {
                // 1 maps to FILL, 2 to CENTERED, and any other integer, e.g. 0 or 7, to AUTOMATIC;
                // a non-numeric value is logged and leaves the default.
                switch (Integer.parseInt(sizing)) {
                    case 1:
                        configuration.sideMenuConfig.itemPositioningMode = BottomBar.ItemPositioning.FILL;
                        break;
                    case 2:
                        configuration.sideMenuConfig.itemPositioningMode = BottomBar.ItemPositioning.CENTERED;
                        break;
                    default:
                        configuration.sideMenuConfig.itemPositioningMode = BottomBar.ItemPositioning.AUTOMATIC;
                        break;
                }
            }
            catch (NumberFormatException e) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    @Override
    public void preloadContent(PreloadListener preloadListener) {
        this.preloadListener = preloadListener;
        // A new synchronizer is created for each preload; both result callbacks clear it again.
        navigationDataLoadingSynchronizer = new NavigationDataLoadingSynchronizer();
        // After setConfiguration both tags are non-null, so both requests are added; the data tags
        // are the same strings that the result callback and saveState use.
        if (configuration.topBarConfig.uiTag != null) {
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(configuration.topBarConfig.uiTag, "TOP_BAR_DATA_TAG"));
        }
        if (configuration.sideMenuConfig.title != null) {
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(configuration.sideMenuConfig.title, "SIDE_MENU_DATA_TAG"));
        }
        // Results arrive in onAllNavigationDataLoadingFinished or onNavigationDataLoadingFailure,
        // and both call the preload listener stored above.
        navigationDataLoadingSynchronizer.loadAll(navigationDataLoader, this);
    }

    @Override
    public ContentConfigurator getContentConfigurator(NavigationListener navigationListener) {
        return new BottomTabContentConfigurator(navigationListener);
    }

    @Override
    public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> results) {
        for (NavigationDataLoadingSynchronizer.Result result : results) {
            if (result.dataTag.equals("SIDE_MENU_DATA_TAG")) {
                // trim items to 5 max
                if (result.navigationMenuItems.size() <= 5) {
                    sideMenuItems = result.navigationMenuItems;
                }
                else {
                    sideMenuItems = result.navigationMenuItems.subList(0, 5);
                }
            }
            else if (result.dataTag.equals("TOP_BAR_DATA_TAG")) {
                topBarItems = result.navigationMenuItems;
            }
        }
        navigationDataLoadingSynchronizer = null;
        preloadListener.onPreloadReady();
    }

    @Override
    public void onNavigationDataLoadingFailure(Exception e) {
        navigationDataLoadingSynchronizer = null;
        preloadListener.handleException(e);
    }

    private String resolveSideMenuCollection(String dataSource) {
        // When the app property side_menu_collection_android is non-empty, the default is the
        // Android-specific collection name; a non-empty dataSource overrides either default.
        String defaultValue = StringUtil.isEmpty(AppData.getProperty("side_menu_collection_android")) ? "side_menu_collection" : "side_menu_collection_android";
        if (StringUtil.isEmpty(dataSource))
            return defaultValue;
        else
            return dataSource;
    }

    /**
     * Builds the activity's views from the loaded lists and handles titles, the back button, back
     * presses and fragment transactions; fields it depends on, such as fragmentManager, are set in
     * configureContent.
     */
    private class BottomTabContentConfigurator extends ContentConfigurator implements NavigationProvider.Listener {

        public BottomTabContentConfigurator(NavigationListener navigationListener) {
            super(navigationListener);
        }

        @Override
        public int getContentViewResourceId() {
            return R.layout.bottom_navigation_layout;
        }

        /**
         * True when a generic_top_bar_indication resource exists; set in configureContent and read
         * by setTitle.
         */
        private boolean hasTopBarIndication = false;

        private CustomTextView titleView;
        private View backButtonContainer;
        private View topBarIcon;
        @Override
        public void setTitle(String title) {
            // With indication on, the title and icon are hidden first and then one is shown. For a
            // non-empty title, the logo is shown when showLogoAlways is set and an icon view
            // exists, otherwise the text; for an empty title, the icon is shown.
            if (hasTopBarIndication){
                if (titleView!=null) titleView.setVisibility(View.GONE);
                if (topBarIcon!=null) topBarIcon.setVisibility(View.GONE);
                boolean isText = titleView!=null && StringUtil.isNotEmpty(title);
                if (isText){
                    boolean hasLogo = topBarIcon!=null && shouldShowLogo();
                    if (hasLogo){
                        topBarIcon.setVisibility(View.VISIBLE);
                    }
                    else {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(title);

                    }
                }
                else  // no title text to show, fall back to the icon
                    {
                    if (topBarIcon !=null) topBarIcon.setVisibility(View.VISIBLE);
                    }

            }
            else if (titleView!=null) {
                // Without indication only the text changes, and visibility is left as it is.
                titleView.setText(title);
            }
        }

        private boolean shouldShowLogo() {
            return configuration.showLogoAlways;
        }

        @Override
        public void configureContent(final Activity activity, boolean isTablet, final FragmentManager fragmentManager, LayoutInflater inflater, View contentView, NavigationMenuItem.Type initialSideMenuItemType) {
            this.fragmentManager = fragmentManager;
            sideMenuItemType = initialSideMenuItemType;
            if (configuration.topBarEnabled) {
                // The top bar is built only if the layout has the stub; otherwise titleView, the
                // back button container and the icon stay null, and the methods that use them do
                // nothing.
                ViewStub stub = (ViewStub) contentView.findViewById(R.id.top_bar_stub);
                if (stub != null) {
                    topBar = new DefaultTopBar(configuration.topBarConfig, topBarItems, this);
                    View topBarView = topBar.configureContent(stub, isTablet);
                    // Resources are looked up by name so the app may omit them; an id of 0 or less
                    // means the resource is absent and the toggle stays as built.
                    int toggleResourceId = OSUtil.getResourceId("top_bar_toggle_button");
                    if (toggleResourceId > 0) {
                        View toggleButton = topBarView.findViewById(toggleResourceId);
                        if (toggleButton != null) {
                            toggleButton.setVisibility(View.GONE);
                        }
                    }

                    titleView = (CustomTextView) topBarView.findViewById(R.id.top_bar_title);
                    backButtonContainer = topBarView.findViewById(R.id.top_bar_back_container);
                    // title/icon switching in setTitle only applies when this resource exists
                    hasTopBarIndication = OSUtil.getResourceId("generic_top_bar_indication")>0;
                    int topBarIconId = OSUtil.getResourceId("top_bar_icon");
                    if (topBarIconId!=0) {
                        topBarIcon = topBarView.findViewById(topBarIconId);
                    }


                }
            }
            // Holds both the side menu stub and content_frame, which setupSideMenu and
            // refreshSideMenu look up.
            contentFrame = (FrameLayout) contentView.findViewById(R.id.drawer_layout);
        }

        /**
         * The bar is attached on the first start. After a failed fragment transaction
         * it is set up and refreshed again.
         */
        @Override
        public void onActivityStart(Activity activity, boolean isTablet) {
            // Runs on the first start, and again after addFragment caught a failed commit;
            // setupSideMenu builds the bar only once, so a retry only refreshes the tabs and the
            // content height.
            if (!sideMenuAttached || pendingFragmentRestore) {
                setupSideMenu(activity, isTablet);
                refreshSideMenu(activity);
                pendingFragmentRestore = false;
            }
        }

        @Override
        public void onConfigurationChanged(Activity activity, boolean isTablet, Configuration newConfig) {
            // After a configuration change the existing bar is kept and only refreshed, since
            // setupSideMenu does nothing once sideMenuAttached is set.
            setupSideMenu(activity, isTablet);
            refreshSideMenu(activity);
        }

        /**
         * sideMenuAttached makes setupSideMenu inflate the bar once; pendingFragmentRestore is set
         * when a fragment commit threw and is cleared by onActivityStart after its retry.
         */
        boolean sideMenuAttached = false;
        boolean pendingFragmentRestore = false;
        private void setupSideMenu(Activity activity, boolean isTablet) {
            // Needs contentFrame from configureContent; if it is null nothing is built and the
            // flag stays false, so a later start tries again.
            if (sideMenuProvider == null && contentFrame != null && !sideMenuAttached) {
                sideMenuAttached = true;
                sideMenuProvider = new BottomTabBarProvider(configuration.sideMenuConfig, sideMenuItems, this);
                ViewStub stub = (ViewStub) contentFrame.findViewById(R.id.side_menu_stub);
                sideMenuProvider.configureContent(stub, isTablet);
            }
        }

        private void refreshSideMenu(Activity activity) {
            if (sideMenuProvider != null) {
                sideMenuProvider.refreshTabs();
                sideMenuProvider.adjustContentHeight(activity, (FrameLayout) contentFrame.findViewById(R.id.content_frame));

            }
        }

        @Override
        public void addBackButton() {
            if (backButtonContainer != null) {
                backButtonContainer.setVisibility(View.VISIBLE);
                // A click runs the same logic as the system back key.
                backButtonContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleBackPress();
                    }
                });
            }
        }

        @Override
        public void addHomeButton() {
            // no-op
        }

        private void hideBackButton() {
            if (backButtonContainer != null) {
                backButtonContainer.setVisibility(View.GONE);
                // Clearing the listener keeps a hidden container from triggering handleBackPress.
                backButtonContainer.setOnClickListener(null);
            }
        }

        private FrameLayout contentFrame;
        private FragmentManager fragmentManager;
        private BottomTabBarProvider sideMenuProvider;
        private TopBar topBar;
        private NavigationMenuItem.Type sideMenuItemType;

        @Override
        public void handleBackPress() {
            // Read before the helper runs, so the branches below use the count from before any
            // fragment handled the press.
            int backStackSize = fragmentManager.getBackStackEntryCount();
            // When the fragment in the container handles the press, nothing else happens.
            if (!BackNavigationHelper.handleBackPressedInFragmentIfNeeded(fragmentManager, navigationListener.getFragmentContainerID())) {
                if (backStackSize > 0) {
                    // With a bottom bar, entries are not popped here; the current tab is selected
                    // again instead.
                    if (sideMenuProvider != null) {
                        // from our BOTTOM NAV side side... just reselect the current tab
                        sideMenuProvider.selectNavigationMenuItem(sideMenuProvider.selectedNavigationMenuItem);
                    }
                    else {
                        // from our TOP NAV
                        fragmentManager.popBackStack();
                    }
                }
                else {
                    // With an empty stack and a bottom bar, the press first returns to the tab of
                    // sideMenuItemType: from tab B with initial type A it selects A, and a second
                    // press on A finishes the activity. It also finishes if no tab has that type.
                    if (sideMenuProvider != null) {
                        // we have Bottom NAV,
                        NavigationMenuItem item = NavigationMenuItem.getNavigationMenuItemByType(sideMenuProvider.navigationMenuItems, sideMenuItemType);
                        if (item != null && sideMenuProvider.selectedNavigationMenuItem.type != sideMenuItemType) {
                            // if our current tab type is not the same as the tab to which user should return
                            sideMenuProvider.selectNavigationMenuItem(item);
                        }
                        else {
                            // else there is no such tab or we are already on it
                            navigationListener.finishActivity();
                        }
                    }
                    else {
                        // top nav
                        navigationListener.finishActivity();
                    }
                }
            }
        }

        @Override
        public void addFragment(Fragment fragment, int fragmentContainerResource, boolean backStack, NavigationMenuItem.Type menuItemType) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            // An add onto the back stack shows the back button; any other add pops the top back
            // stack entry, if there is one, and hides the button.
            if (backStack) {
                fragmentTransaction.addToBackStack(null);
                addBackButton();
            }
            else {
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                    hideBackButton();
                }
            }
            // A container id of 0 means the default content_frame.
            fragmentTransaction.replace(fragmentContainerResource == 0 ? R.id.content_frame : fragmentContainerResource, fragment);
            try {
                fragmentTransaction.commit();
            }
            catch (IllegalStateException e) {
                pendingFragmentRestore = true;
            }
        }

        @Override
        public NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationProvider navigationProvider, NavigationMenuItem item) {
            return navigationListener.getNavigationMenuViewHolder(item);
        }

        @Override
        public void loadChildNavigationMenuItems(NavigationProvider navigationProvider, NavigationMenuItem item) {
            // Only bottom bar items get their children loaded; requests from the top bar are
            // ignored.
            if (navigationProvider == sideMenuProvider) {
                NavigationMenuItemChildrenLoader itemChildrenLoader = new NavigationMenuItemChildrenLoader(navigationDataLoader, item, sideMenuProvider);
                itemChildrenLoader.load();
            }
        }

        @Override
        public void onNavigationMenuItemSelected(NavigationProvider navigationProvider, NavigationMenuItem menuItem) {
            navigationListener.handleNavigationMenuItemSelection(menuItem);
        }
    }

    /**
     * The constructor creates both sub-configs so setConfiguration can assign their fields
     * directly.
     */
    private class BottomBarConfiguration {
        public boolean topBarEnabled;
        public boolean showLogoAlways;
        public DefaultTopBar.Configuration topBarConfig;
        public BottomTabBarProvider.Config2 sideMenuConfig;

        public BottomBarConfiguration() {
            topBarConfig = new DefaultTopBar.Configuration();
            sideMenuConfig = new BottomTabBarProvider.Config2();
        }
    }
}
