package com.calletro.zapproot.internal.helpers;

import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.internal.navigation.NavigationProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the children of one item, keeps them on the item and hands them to the provider. A
 * failure hands over an empty list, so the provider stops waiting.
 */
public class NavigationMenuItemChildrenLoader implements NavigationDataLoader.Listener {

    private final NavigationDataLoader loader;
    private final NavigationMenuItem item;
    private final NavigationProvider provider;

    public NavigationMenuItemChildrenLoader(NavigationDataLoader loader, NavigationMenuItem item, NavigationProvider provider) {
        this.loader = loader;
        this.item = item;
        this.provider = provider;
    }

    public void load() {
        loader.loadChildNavigationMenuItems(item, this);
    }

    @Override
    public void onNavigationMenuItemsLoaded(List<NavigationMenuItem> children) {
        item.children = children;
        provider.onNavigationMenuChildrenLoaded(item, children);
    }

    @Override
    public void onNavigationMenuItemsLoadingFailure(Exception exception) {
        provider.onNavigationMenuChildrenLoaded(item, new ArrayList<NavigationMenuItem>());
    }
}
