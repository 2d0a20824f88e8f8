/*
 * Root manager for a tab bar layout: preloadContent asks the inherited loader for one navigation
 * collection, stores the returned items and then signals the preload listener, while saveState and
 * restoreNavigationDataState keep that list across recreation. The inner TabBarContentConfigurator
 * later builds a TabNavigationProvider from those items and the TabBarConfig options, selects the
 * HOME item and forwards tab selections to the NavigationListener. It also swaps fragments into
 * the tab content area and turns back presses into tab reselection or finishing the activity.
 * setConfiguration and a finished preload or restore must come before configureContent, which
 * reads both.
 */
package com.calletro.zapproot.root_managers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.calletro.zapproot.AppResources;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.BackNavigationHelper;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.internal.navigation.tabs.TabNavigationProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabBarRootActivityManager extends RootActivityManager implements NavigationDataLoadingSynchronizer.Listener{

    private TabBarConfig config;
    private List<NavigationMenuItem> tabNavigationItems;

    @Override
    public void restoreNavigationDataState(Bundle savedInstanceState) {
        // Reads back the list saveState wrote; a bundle without this key gives null here.
        tabNavigationItems = savedInstanceState.getParcelableArrayList(DataTags.TAB_BAR_DATA_TAG);
    }

    @Override
    public void saveState(Bundle outState) {
        // putParcelableArrayList needs an ArrayList, so the stored List is copied; the list must
        // already be loaded or restored, because copying a null list throws NullPointerException.
        outState.putParcelableArrayList(DataTags.TAB_BAR_DATA_TAG,new ArrayList<NavigationMenuItem>(tabNavigationItems));
    }

    @Override
    public void setConfiguration(Map<String, String> configuration) {
        // A new TabBarConfig is made on each call, so the tab options start from a freshly
        // constructed TabOptions.
        config = new TabBarConfig();
        Boolean.getBoolean(configuration.get("show-tab-icons"));

    }

    @Override
    public void preloadContent(PreloadListener preloadListener) {
        // Kept in the inherited field so the loading callbacks below can report success or failure
        // to it.
        this.preloadListener = preloadListener;

        navigationDataLoadingSynchronizer = new NavigationDataLoadingSynchronizer();
        // A single request: the UI tag names the collection to fetch, and the data tag marks which
        // result holds it in onAllNavigationDataLoadingFinished.
        navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(UITags.TAB_BAR_UI_TAG,DataTags.TAB_BAR_DATA_TAG));


        // Passing this manager as listener means completion arrives in
        // onAllNavigationDataLoadingFinished and failure in onNavigationDataLoadingFailure.
        navigationDataLoadingSynchronizer.loadAll(navigationDataLoader,this);

    }

    @Override
    public ContentConfigurator getContentConfigurator(NavigationListener navigationListener) {
        return new TabBarContentConfigurator(navigationListener);
    }

    @Override
    public void onNavigationDataLoadingFailure(Exception exception) {
        // Drops the synchronizer before reporting, so a later preloadContent starts with a new
        // one.
        navigationDataLoadingSynchronizer = null;
        preloadListener.handleException(exception);
    }

    @Override
    public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> results) {
        // Only the result tagged TAB_BAR_DATA_TAG is kept; if none matches, tabNavigationItems
        // keeps its earlier value.
        for(NavigationDataLoadingSynchronizer.Result result : results) {
            if(result.dataTag.equals(DataTags.TAB_BAR_DATA_TAG)) {
                tabNavigationItems = result.navigationMenuItems;

            }
        }

        navigationDataLoadingSynchronizer = null;
        // Signalled only after the list is stored, so content built in response sees the loaded
        // items.
        preloadListener.onPreloadReady();
    }

    public class UITags {
        protected UITags() {};

        protected static final String TAB_BAR_UI_TAG = "side_menu_collection";
    }

    public class DataTags {
        protected DataTags() {};

        public static final String TAB_BAR_DATA_TAG = "TAB_BAR_DATA_TAG";
    }

    final class TabBarConfig {
        private TabBarConfig() {};
        /**
         * Options handed to TabNavigationProvider in configureContent.
         */
        TabNavigationProvider.TabOptions provider = new TabNavigationProvider.TabOptions();
    }

    final class TabBarContentConfigurator extends RootActivityManager.ContentConfigurator implements NavigationProvider.Listener {
        private FragmentManager fragmentManager;
        /**
         * Outer manager, read for config and tabNavigationItems when the provider is built.
         */
        private TabBarRootActivityManager rootManager = TabBarRootActivityManager.this;
        private TabNavigationProvider tabBarProvider;

        public TabBarContentConfigurator(NavigationListener navigationListener) {
            super(navigationListener);
        }

        @Override
        public final int getContentViewResourceId() {
            return AppResources.LayoutIds.tab_bar_base_layout;
        }

        @Override
        public final void setTitle(String title) {
            // Not used in this implementation
        }

        @Override
        public final void configureContent(Activity activity, boolean isRecreating,
                                           FragmentManager fragmentManager, LayoutInflater layoutInflater,
                                           View rootLayoutView,
                                           NavigationMenuItem.Type incomingType) {
            this.fragmentManager = fragmentManager;

            ViewStub tapBar = (ViewStub) rootLayoutView.findViewById(AppResources.ViewIds.tap_bar);
            // Passing this as listener routes tab selections to onNavigationMenuItemSelected
            // below.
            tabBarProvider = new TabNavigationProvider(rootManager.config.provider, rootManager.tabNavigationItems,this);

            tabBarProvider.configureContent(tapBar,isRecreating);

            // Starts on the item whose type is HOME in the provider's item list.
            tabBarProvider.selectNavigationMenuItem(NavigationMenuItem.getNavigationMenuItemByType(TabBarContentConfigurator.this.tabBarProvider.navigationMenuItems, NavigationMenuItem.Type.HOME));

        }

        @Override
        public final void addBackButton() {
            // Not used in this implementation
        }

        @Override
        public final void addHomeButton() {
            // Not used in this implementation
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public final void handleBackPress() {
            // The back stack size is read before the helper gets a chance to handle the press.
            int i = fragmentManager.getBackStackEntryCount();
            if (!BackNavigationHelper.handleBackPressedInFragmentIfNeeded(fragmentManager,navigationListener.getFragmentContainerID())) {
                // With entries on the back stack, the press reselects the provider's recorded tab
                // instead of popping; with no entries, or before a provider exists, the activity
                // finishes.
                if (i > 0 && tabBarProvider != null) {
                    tabBarProvider.selectNavigationMenuItem(this.tabBarProvider.selectedNavigationMenuItem);
                } else {
                    navigationListener.finishActivity();
                }
            }
        }

        @Override
        public final void addFragment(final Fragment fragment, final int fragmentContainer, boolean addToBackStack,
                                      NavigationMenuItem.Type incomingType) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            // A replace that adds no back stack entry first pops the top entry, if any; for
            // example, with two entries one is popped and the new fragment is not recorded.
            if(addToBackStack) {
                fragmentTransaction.addToBackStack(null);
            }
            else {
                if(fragmentManager.getBackStackEntryCount() > 0)
                    fragmentManager.popBackStack();
            }

            // A container id of 0 means the default, the platform tabcontent view.
            if(fragmentContainer != 0)
                fragmentTransaction.replace(fragmentContainer, fragment);
            else
                fragmentTransaction.replace(android.R.id.tabcontent, fragment);

            fragmentTransaction.commit();
        }

        @Override
        public final NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem) {
            // Not used in this implementation
            return null;
        }

        @Override
        public final void loadChildNavigationMenuItems(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem) {
            // Not used in this implementation
        }

        @Override
        public final void onNavigationMenuItemSelected(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem) {
            // Selections are forwarded unchanged; this configurator keeps no selection state of
            // its own.
            navigationListener.handleNavigationMenuItemSelection(navigationMenuItem);
        }
    }
}
