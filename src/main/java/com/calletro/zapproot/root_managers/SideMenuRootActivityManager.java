package com.calletro.zapproot.root_managers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.calletro.zapproot.AppResources;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.BackNavigationHelper;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.internal.helpers.NavigationMenuItemChildrenLoader;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.internal.navigation.sidemenu.SideMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The default root manager: a drawer holding the side menu over a content frame, with an optional
 * top bar whose toggle opens the drawer.
 */
public class SideMenuRootActivityManager extends RootActivityManager implements NavigationDataLoadingSynchronizer.Listener {

    private static final String SIDE_MENU_DATA_TAG = "SIDE_MENU_DATA_TAG";

    private SideMenu.SideMenuConfig sideMenuConfig;
    private boolean hideTopBar;
    private List<NavigationMenuItem> sideMenuItems;

    public interface ConfigurationKeys extends RootActivityManagerConfigurationKeys {
        String HIDE_TOP_BAR = "hide-top-bar";
        String SIDE_MENU_UI_TAG = "side-menu-ui-tag";
        String SIDE_MENU_DISPLAY_SEARCH = "display-side-menu-search";
        String SIDE_MENU_SHOW_ICONS = "side-menu-show_icons";
        String SIDE_MENU_RTL = "side-menu-rtl";
        String SIDE_MENU_FLAVOR = "side-menu-flavor";
    }

    /**
     * Drawer state, written by SideMenuDrawerToggle.
     */
    static class SideMenuConfigurator {
        boolean drawerOpen;
    }

    @Override
    public void restoreNavigationDataState(Bundle savedInstanceState) {
        sideMenuItems = savedInstanceState.getParcelableArrayList(SIDE_MENU_DATA_TAG);
    }

    @Override
    public void saveState(Bundle outState) {
        if (sideMenuItems != null) {
            outState.putParcelableArrayList(SIDE_MENU_DATA_TAG, new ArrayList<>(sideMenuItems));
        }
    }

    @Override
    public void setConfiguration(Map<String, String> configuration) {
        sideMenuConfig = new SideMenu.SideMenuConfig();
        sideMenuConfig.label = configuration.get(ConfigurationKeys.SIDE_MENU_UI_TAG);
        sideMenuConfig.style = SideMenu.Style.tryParse(configuration.get(ConfigurationKeys.SIDE_MENU_FLAVOR));
        sideMenuConfig.searchVisible = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_DISPLAY_SEARCH));
        sideMenuConfig.showIcons = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_SHOW_ICONS));
        sideMenuConfig.rtl = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_RTL));
        hideTopBar = Boolean.parseBoolean(configuration.get(ConfigurationKeys.HIDE_TOP_BAR));
    }

    @Override
    public void preloadContent(PreloadListener preloadListener) {
        this.preloadListener = preloadListener;
        navigationDataLoadingSynchronizer = new NavigationDataLoadingSynchronizer();
        if (sideMenuConfig.label != null) {
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(sideMenuConfig.label, SIDE_MENU_DATA_TAG));
        }
        navigationDataLoadingSynchronizer.loadAll(navigationDataLoader, this);
    }

    @Override
    public void onNavigationDataLoadingFailure(Exception exception) {
        navigationDataLoadingSynchronizer = null;
        preloadListener.handleException(exception);
    }

    @Override
    public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> results) {
        for (NavigationDataLoadingSynchronizer.Result result : results) {
            if (SIDE_MENU_DATA_TAG.equals(result.dataTag)) {
                sideMenuItems = result.navigationMenuItems;
            }
        }
        navigationDataLoadingSynchronizer = null;
        preloadListener.onPreloadReady();
    }

    @Override
    public ContentConfigurator getContentConfigurator(NavigationListener navigationListener) {
        return new SideMenuContentConfigurator(navigationListener);
    }

    final class SideMenuContentConfigurator extends ContentConfigurator implements SideMenu.Listener {
        private final SideMenuConfigurator configurator = new SideMenuConfigurator();
        private FragmentManager fragmentManager;
        private DrawerLayout drawerLayout;
        private SideMenu sideMenu;
        private TextView titleView;
        private View toggleButton;
        private View backButton;

        SideMenuContentConfigurator(NavigationListener navigationListener) {
            super(navigationListener);
        }

        @Override
        public int getContentViewResourceId() {
            return AppResources.LayoutIds.side_menu_base_layout;
        }

        @Override
        public void setTitle(String title) {
            if (titleView != null)
                titleView.setText(title);
        }

        @Override
        public void configureContent(Activity activity, boolean isRecreating, FragmentManager fragmentManager,
                                     LayoutInflater layoutInflater, View rootLayoutView,
                                     NavigationMenuItem.Type incomingType) {
            this.fragmentManager = fragmentManager;
            drawerLayout = (DrawerLayout) rootLayoutView.findViewById(AppResources.ViewIds.drawer_layout);
            SideMenuDrawerToggle toggle = new SideMenuDrawerToggle(configurator, activity, drawerLayout,
                    AppResources.ImageIds.ic_drawer, AppResources.StringIds.drawer_open, AppResources.StringIds.drawer_close);
            drawerLayout.addDrawerListener(toggle);

            ViewStub topBarStub = (ViewStub) rootLayoutView.findViewById(AppResources.ViewIds.top_bar_stub);
            if (!hideTopBar) {
                topBarStub.setLayoutResource(AppResources.LayoutIds.side_menu_top_bar);
                View topBar = topBarStub.inflate();
                titleView = (TextView) topBar.findViewById(AppResources.ViewIds.top_bar_title);
                toggleButton = topBar.findViewById(AppResources.ViewIds.top_bar_toggle_button);
                backButton = topBar.findViewById(AppResources.ViewIds.top_bar_back_container);
                toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (configurator.drawerOpen) drawerLayout.closeDrawer(GravityCompat.START);
                        else drawerLayout.openDrawer(GravityCompat.START);
                    }
                });
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBackPress();
                    }
                });
            }

            if (sideMenuItems == null)
                sideMenuItems = new ArrayList<>();
            sideMenu = new SideMenu(sideMenuConfig, sideMenuItems, this);
            sideMenu.configureContent((ViewStub) rootLayoutView.findViewById(AppResources.ViewIds.side_menu_stub), true);

            NavigationMenuItem item = NavigationMenuItem.getNavigationMenuItemByType(sideMenuItems,
                    incomingType == null ? NavigationMenuItem.Type.HOME : incomingType);
            if (item == null && !sideMenuItems.isEmpty())
                item = sideMenuItems.get(0);
            if (item != null)
                sideMenu.selectNavigationMenuItem(item);
        }

        @Override
        public void addBackButton() {
            if (backButton != null) {
                backButton.setVisibility(View.VISIBLE);
                toggleButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void addHomeButton() {
            if (backButton != null) {
                backButton.setVisibility(View.GONE);
                toggleButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Closes an open drawer first; then the fragment, the back stack and the home item get
         * their turn before the activity finishes.
         */
        @Override
        public void handleBackPress() {
            if (configurator.drawerOpen) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return;
            }
            if (BackNavigationHelper.handleBackPressedInFragmentIfNeeded(fragmentManager, navigationListener.getFragmentContainerID()))
                return;
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
                if (fragmentManager.getBackStackEntryCount() <= 1)
                    addHomeButton();
                return;
            }
            NavigationMenuItem home = NavigationMenuItem.getNavigationMenuItemByType(sideMenu.navigationMenuItems, NavigationMenuItem.Type.HOME);
            if (home != null && sideMenu.selectedNavigationMenuItem != home)
                sideMenu.selectNavigationMenuItem(home);
            else
                navigationListener.finishActivity();
        }

        @Override
        public void addFragment(Fragment fragment, int fragmentContainer, boolean addToBackStack,
                                NavigationMenuItem.Type incomingType) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (addToBackStack) {
                transaction.addToBackStack(null);
                addBackButton();
            } else {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                addHomeButton();
            }
            transaction.replace(fragmentContainer != 0 ? fragmentContainer : AppResources.ViewIds.content_frame, fragment);
            transaction.commit();
        }

        @Override
        public NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem) {
            return navigationListener.getNavigationMenuViewHolder(navigationMenuItem);
        }

        @Override
        public void loadChildNavigationMenuItems(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem) {
            new NavigationMenuItemChildrenLoader(navigationDataLoader, navigationMenuItem, navigationProvider).load();
        }

        @Override
        public void onNavigationMenuItemSelected(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem) {
            drawerLayout.closeDrawer(GravityCompat.START);
            navigationListener.handleNavigationMenuItemSelection(navigationMenuItem);
        }

        @Override
        public void onSearchFocus(SideMenu sideMenu) {
            drawerLayout.closeDrawer(GravityCompat.START);
            navigationListener.handleNavigationMenuItemSelection(new NavigationMenuItem(NavigationMenuItem.Type.SEARCH));
        }
    }
}
