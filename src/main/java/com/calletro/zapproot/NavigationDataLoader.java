package com.calletro.zapproot;

import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.List;

/**
 * Loads navigation items: a parent list named by a UI tag, or the children of one item.
 */
public interface NavigationDataLoader {

    void loadNavigationMenuItems(ParentRequest request, Listener listener);

    void loadChildNavigationMenuItems(NavigationMenuItem parent, Listener listener);

    interface Listener {
        void onNavigationMenuItemsLoaded(List<NavigationMenuItem> navigationMenuItems);

        void onNavigationMenuItemsLoadingFailure(Exception exception);
    }

    /**
     * uiTag names what to load; dataTag names the result for the requester.
     */
    class ParentRequest {
        public final String uiTag;
        public final String dataTag;

        public ParentRequest(String uiTag, String dataTag) {
            this.uiTag = uiTag;
            this.dataTag = dataTag;
        }
    }
}
