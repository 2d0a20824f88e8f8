package com.calletro.zapproot.internal.navigation.topbar;

import android.view.View;
import android.view.ViewStub;

import com.calletro.zapproot.AppResources;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.internal.navigation.topbar.base.TopBar;

import java.util.List;

/**
 * A top bar with the title and one button per item of its collection, on the right.
 */
public class DefaultTopBar extends TopBar {

    public static class Configuration {
        public String uiTag;
        public boolean hasToggleButton;
        public boolean isLiveEnabled;
    }

    private final TwoSidedTopBar bar;

    public DefaultTopBar(Configuration configuration, List<NavigationMenuItem> items, Listener listener) {
        TwoSidedTopBar.NavigationMenuItemsPackage itemsPackage = new TwoSidedTopBar.NavigationMenuItemsPackage();
        itemsPackage.rightSideNavigationMenuItems = items;
        TwoSidedTopBar.TopBarSettings settings = new TwoSidedTopBar.TopBarSettings();
        settings.isLiveEnabled = configuration.isLiveEnabled;
        settings.rightSideUiTag = configuration.uiTag;
        bar = new TwoSidedTopBar(settings, itemsPackage, listener);
        navigationMenuItems = bar.navigationMenuItems;
    }

    @Override
    public View configureContent(ViewStub parent, boolean isInFlyoutLayout) {
        View view = bar.configureContent(parent, isInFlyoutLayout);
        view.findViewById(AppResources.ViewIds.top_bar_title).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void selectNavigationMenuItem(NavigationMenuItem navigationMenuItem) {
        bar.selectNavigationMenuItem(navigationMenuItem);
        selectedNavigationMenuItem = navigationMenuItem;
    }

    @Override
    public void onNavigationMenuChildrenLoaded(NavigationMenuItem navigationMenuItem, List<NavigationMenuItem> children) {
    }
}
