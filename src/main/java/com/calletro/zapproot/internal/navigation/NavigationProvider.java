package com.calletro.zapproot.internal.navigation;

import android.view.View;
import android.view.ViewStub;

import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;

import java.util.List;

/**
 * A view that shows navigation items (side menu, tabs, top bar) and reports selections.
 */
public abstract class NavigationProvider {

    public List<NavigationMenuItem> navigationMenuItems;
    public NavigationMenuItem selectedNavigationMenuItem;

    public abstract View configureContent(ViewStub parent, boolean isInFlyoutLayout);

    public abstract void selectNavigationMenuItem(NavigationMenuItem navigationMenuItem);

    public abstract void onNavigationMenuChildrenLoaded(NavigationMenuItem navigationMenuItem, List<NavigationMenuItem> children);

    public interface Listener {
        NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem);

        void loadChildNavigationMenuItems(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem);

        void onNavigationMenuItemSelected(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem);
    }
}
