/*
 * Root manager for a leanback TV browse screen. preloadContent requests a side menu collection
 * when a side menu UI tag is configured and always requests the home collection;
 * onAllNavigationDataLoadingFinished keeps one of the two lists. The anonymous ContentConfigurator
 * fills the BrowseFragment found in the layout with one APPageRow per kept item and maps header
 * clicks back to that item for the NavigationListener. Back presses, buttons, titles and
 * addFragment are no-ops here. setConfiguration must run before preloadContent, which reads the
 * parsed label.
 */
package com.calletro.zapproot.root_managers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v17.leanback.app.BrowseFragment;
import android.support.v17.leanback.app.HeadersFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowHeaderPresenter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.zapproot.AppResources;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.APHeaderItem;
import com.calletro.zapproot.datatype.APPageRow;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.internal.navigation.sidemenu.SideMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TvBrowseManager extends RootActivityManager implements NavigationDataLoadingSynchronizer.Listener {
    private TvBrowseConfig sideMenuConfig;
    private List<NavigationMenuItem> navigationMenuItems;
    private ArrayObjectAdapter adapter;

    @Override
    public void restoreNavigationDataState(Bundle savedInstanceState) {
        // saveState writes the same list under both keys, so the second read, which overwrites the
        // first, yields that list either way.
        navigationMenuItems = savedInstanceState.getParcelableArrayList("SIDE_MENU_DATA_TAG");
        navigationMenuItems = savedInstanceState.getParcelableArrayList("HOME_COLLECTION_DATA_TAG");
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putParcelableArrayList("SIDE_MENU_DATA_TAG",new ArrayList<>(navigationMenuItems));
        outState.putParcelableArrayList("HOME_COLLECTION_DATA_TAG",new ArrayList<>(navigationMenuItems));
    }

    @Override
    public void setConfiguration(Map<String, String> configuration) {
        sideMenuConfig = new TvBrowseConfig();
        sideMenuConfig.sideMenu.label = configuration.get(ConfigurationKeys.SIDE_MENU_UI_TAG);
        // Boolean.parseBoolean gives true only for "true" in any letter case; a missing key or any
        // other text gives false.
        sideMenuConfig.sideMenu.searchVisible = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_DISPLAY_SEARCH));
        sideMenuConfig.sideMenu.showIcons = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_SHOW_ICONS));
        sideMenuConfig.sideMenu.rtl = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_RTL));
    }

    @Override
    public void preloadContent(PreloadListener preloadListener) {
        this.preloadListener = preloadListener;

        navigationDataLoadingSynchronizer = new NavigationDataLoadingSynchronizer();

        // No label means no side menu request, which also makes the home collection the list kept
        // in onAllNavigationDataLoadingFinished.
        if(sideMenuConfig.sideMenu.label != null)
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(sideMenuConfig.sideMenu.label,"SIDE_MENU_DATA_TAG"));

        // The constant itself is used as the UI tag; it is not looked up in the configuration.
        navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(ConfigurationKeys.HOME_COLLECTION_UI_TAG,"HOME_COLLECTION_DATA_TAG"));

        navigationDataLoadingSynchronizer.loadAll(navigationDataLoader,this);
    }

    public static class BrowseTransitionListener extends BrowseFragment.BrowseTransitionListener {

        @Override
        public void onHeadersTransitionStart(boolean withHeaders) {
        }

        /**
         * Logs the same event after every header transition, whether the headers were shown or
         * hidden.
         */
        @Override
        public void onHeadersTransitionStop(boolean withHeaders) {
            AnalyticsAgentUtil.logEvent("Menu: Open Menu");
        }
    }

    @Override
    public ContentConfigurator getContentConfigurator(NavigationListener navigationListener) {

        return new ContentConfigurator(navigationListener) {

            @Override
            public int getContentViewResourceId() {
                return AppResources.LayoutIds.tv_browse_layout;
            }

            @Override
            public void setTitle(String title) {

            }

            @Override
            public void configureContent(Activity activity,boolean isRecreating, FragmentManager fragmentManager,
                                         LayoutInflater layoutInflater, View rootLayoutView,
                                         NavigationMenuItem.Type incomingType) {

                // BrowseFragment is a platform fragment, so it is found through the activity's
                // platform FragmentManager, not the support FragmentManager passed in.
                BrowseFragment rowsFragment = (BrowseFragment)
                        activity.getFragmentManager().findFragmentById(
                                AppResources.ViewIds.content_frame);
                ListRowPresenter rowPresenter = new ListRowPresenter();
                // Kept in the outer field so the header click listener can map a clicked row back
                // to its index.
                adapter = new ArrayObjectAdapter(rowPresenter);
                rowsFragment.setAdapter(adapter);

                // Rows are added in list order, so each row's adapter index equals its item's
                // index in navigationMenuItems.
                for (NavigationMenuItem navigationMenuItem : navigationMenuItems) {
                    APHeaderItem header = new APHeaderItem(navigationMenuItem.getAPModel());
                    APPageRow row = new APPageRow(header, navigationMenuItem.getAPModel());
                    adapter.add(row);
                }
                rowsFragment.setBrowseTransitionListener(new BrowseTransitionListener());
                rowsFragment.getHeadersFragment().setOnHeaderClickedListener(new HeadersFragment.OnHeaderClickedListener() {
                    @Override
                    public void onHeaderClicked(RowHeaderPresenter.ViewHolder viewHolder, Row row) {
                        // Example: clicking the third header gives indexOf 2 and selects
                        // navigationMenuItems.get(2); this relies on the adapter holding only
                        // these rows, in the same order.
                        navigationListener.handleNavigationMenuItemSelection(navigationMenuItems.get(adapter.indexOf(row)));
                    }
                });
            }

            @Override
            public void addBackButton() {

            }

            @Override
            public void addHomeButton() {

            }

            @Override
            public void handleBackPress() {

            }

            @Override
            public void addFragment(Fragment fragment, int fragmentContainer, boolean isAddingToBackStack, NavigationMenuItem.Type incomingType) {

            }
        };

    }

    @Override
    public void onNavigationDataLoadingFailure(Exception exception) {
        // Clears the synchronizer before passing the exception on to the preload listener.
        navigationDataLoadingSynchronizer = null;
        preloadListener.handleException(exception);
    }

    @Override
    public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> results) {
        for(NavigationDataLoadingSynchronizer.Result result : results) {
            // Side menu results are stored. When no side menu was requested, the home collection
            // results are stored instead.
            if(result.dataTag.equals("SIDE_MENU_DATA_TAG")
                    || (sideMenuConfig.sideMenu.label == null && result.dataTag.equals("HOME_COLLECTION_DATA_TAG"))) {
                // Example: with a label configured and both results returned, the home results are
                // skipped whatever their order, so the side menu list is the one kept.
                navigationMenuItems = result.navigationMenuItems;
            }
        }

        navigationDataLoadingSynchronizer = null;
        preloadListener.onPreloadReady();
    }

    /**
     * ConfigurationKeys for configuration of the specific {@link RootActivityManager} implementation
     */
    public interface ConfigurationKeys extends RootActivityManagerConfigurationKeys {
        /**
         * Key for the UI tag of the side menu navigation collection.
         */
        String SIDE_MENU_UI_TAG = "side-menu-ui-tag";

        /**
         * Parsed with Boolean.parseBoolean into the side menu searchVisible setting.
         */
        String SIDE_MENU_DISPLAY_SEARCH = "display-side-menu-search";

        /**
         * Parsed into showIcons; SIDE_MENU_RTL is parsed the same way into rtl.
         */
        String SIDE_MENU_SHOW_ICONS = "side-menu-show_icons";
        String SIDE_MENU_RTL = "side-menu-rtl";

        /**
         * Key for the UI tag for home collection/navigation.
         */
        String HOME_COLLECTION_UI_TAG = "tv_home_collection";
    }

    final class TvBrowseConfig {
        private TvBrowseConfig() {};
        /**
         * Holds the values parsed in setConfiguration; its label decides both which requests are
         * made and which result is kept.
         */
        public SideMenu.SideMenuConfig sideMenu = new SideMenu.SideMenuConfig();
    }
}
