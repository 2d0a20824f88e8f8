/*
 * Shows navigation menu items as a bottom tab bar inflated from a view stub, and turns tab taps
 * into item switches that are reported to a listener and logged to analytics. configureContent
 * must run first: it inflates the bar, applies the Config2 settings, reverses the items for
 * right-to-left layouts and wires the tab listener, and refreshTabs and selectNavigationMenuItem
 * use the bar it stores. Every selection path goes through onHolderSelected or
 * onChildHolderSelected to switchToItem, which stores selectedNavigationMenuItem. A tab position
 * and an index in the shared navigationMenuItems list always refer to the same item.
 */
package com.calletro.bottomtabbar;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.OSUtil;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.internal.navigation.sidemenu.list.BaseNavigationList;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomTabBarProvider extends NavigationProvider implements BaseNavigationList.Listener {
    private Config2 config;
    private NavigationProvider.Listener listener;

    private BottomBar bottomBar;

    public BottomTabBarProvider(Config2 config, List<NavigationMenuItem> navigationMenuItems, NavigationProvider.Listener listener) {
        this.listener = listener;
        this.config = config;
        this.navigationMenuItems = navigationMenuItems;
    }

    @Override
    public View configureContent(ViewStub viewStub, boolean hasTopBar) {
        viewStub.setLayoutResource(R2.layout.bottom_tab_bar);
        this.bottomBar = (BottomBar)viewStub.inflate();

        bottomBar.setBehavior(config.sticky ? 2 : 0);
        bottomBar.setTranslucency(config.translucent);
        bottomBar.setDefaultBackgroundColor(config.backgroundColor);
        bottomBar.setIconTag(config.iconTag);
        bottomBar.setTextVerticalOffset(config.textVerticalOffset);
        bottomBar.setTextHidden(config.textHidden);
        bottomBar.setInactiveZappStyle(config.inactiveZappStyle);
        bottomBar.setActiveZappStyle(config.activeZappStyle);
        bottomBar.setItemPositioningMode(config.itemPositioningMode);
        bottomBar.setRTL(config.rtl);

        // Reverses the shared list in place so that tab positions stay equal to list indexes; a
        // second call to configureContent would reverse it back.
        if(config.rtl)
            Collections.reverse(navigationMenuItems);

        setupTabBar(bottomBar, navigationMenuItems);

        return bottomBar;
    }

    /**
     * Needs configureContent to have run, since bottomBar is only assigned there; it also installs
     * a fresh tab listener with its own first-call flag.
     */
    public void refreshTabs() {
        setupTabBar(bottomBar, navigationMenuItems);
    }

    /**
     * Adjusting content height to fit between top bar and bottom bar
     */
    public void adjustContentHeight(Context context, FrameLayout content) {
        if (bottomBar != null){
            int topBarHeight = (int) OSUtil.getDimension("top_bar_height");
            // Removes the shadow strip from the bar height, e.g. 60px minus 4dp at density 2 (8px)
            // gives 52px.
            int bottomBarHeight = bottomBar.getLayoutParams().height - ((bottomBar.hasShadow() ? OSUtil.convertDPToPixels(4) : 0));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Screen height minus top bar, bottom bar and status bar, e.g. 1920 - (112 + 52 + 48)
            // = 1708px.
            int height = displayMetrics.heightPixels - (topBarHeight + bottomBarHeight + ScreenUtils.getStatusBarHeight(context));
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)content.getLayoutParams();
            layoutParams.height = height;
        }
    }

    @Override
    public void selectNavigationMenuItem(NavigationMenuItem navigationMenuItem) {
        // Reselects whichever tab the bar currently shows, without looking up the given item.
        onHolderSelected(bottomBar.getCurrentTabPosition());
    }

    @Override
    public void onNavigationMenuChildrenLoaded(NavigationMenuItem parent, List<NavigationMenuItem> children) {
    }

    @Override
    public boolean shouldSelectHolderAt(int index) {
        // Items of type URL_SCHEME can never become the selected holder.
        return navigationMenuItems.get(index).type != NavigationMenuItem.Type.URL_SCHEME;
    }

    @Override
    public void onHolderSelected(int position) {
        switchToItem(navigationMenuItems.get(position));
    }

    @Override
    public void onChildHolderSelected(int holderIndex, int childPosition) {
        NavigationMenuItem holder = navigationMenuItems.get(holderIndex);

        // A child tap is ignored when the holder's children have not been loaded.
        if (holder.children != null)
            switchToItem(holder.children.get(childPosition));
    }

    @Override
    public void loadChildrenForHolder(int position) {
        listener.loadChildNavigationMenuItems(this, navigationMenuItems.get(position));
    }

    /**
     * Internal
     */

    private void setupTabBar(BottomBar tabBar, List<NavigationMenuItem> items) {
        tabBar.setItems(items);
        tabBar.setOnTabSelectListener(new OnTabSelectListener() {
            // Belongs to this listener instance, so every setupTabBar call starts unselected
            // again.
            private boolean initialized = false;

            @Override
            public void onTabSelected(int tabId) {
                if (!initialized) {
                    // The first callback always selects the first item in the original menu order:
                    // with 4 tabs under RTL that is position 3, because the list was reversed.
                    int position = config.rtl ? tabBar.getTabCount() - 1 : 0;

                    onHolderSelected(position);

                    initialized = true;
                } else if (tabId != tabBar.getCurrentTabId()) {
                    int position = tabBar.getPositionForTabId(tabId);

                    onHolderSelected(position);
                }
            }
        });
    }

    private void switchToItem(NavigationMenuItem menuItem) {
        selectedNavigationMenuItem = menuItem;

        listener.onNavigationMenuItemSelected(this, selectedNavigationMenuItem);

        Map<String, String> params = new HashMap<>();

        // Collection items report the collection name, all other items report the category name.
        params.put("Newly Selected Area", NavigationMenuItem.Type.COLLECTION.equals(menuItem.type) ? menuItem.getCollection().getName() : menuItem.getCategory().getName());

        AnalyticsAgentUtil.logEvent("Side Menu: Area Switched", params);
    }

    /**
     * Types
     */

    public static class Config2 {
        public String title;
        public boolean sticky = false;
        public boolean translucent = false;
        public String backgroundColor = "FFFFFFF2";
        public String iconTag = null;
        public int textVerticalOffset = 0;
        public boolean rtl;
        public BottomBar.ItemPositioning itemPositioningMode = BottomBar.ItemPositioning.AUTOMATIC;
        public boolean textHidden = false;
        public String inactiveZappStyle = null;
        public String activeZappStyle = null;
    }
}
