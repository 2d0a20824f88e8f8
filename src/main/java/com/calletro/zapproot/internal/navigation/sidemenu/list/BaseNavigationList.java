package com.calletro.zapproot.internal.navigation.sidemenu.list;

import android.content.Context;

import com.calletro.zapproot.datatype.NavigationMenuViewHolder;

import java.util.List;

/**
 * Implemented by the side-menu list views; row positions are holder indexes.
 */
public interface BaseNavigationList {

    void configure(Context context, List<NavigationMenuViewHolder> holders, ListConfig listConfig, Listener listener);

    void selectHolderAt(int position);

    void updateHolderChildren(int holderPosition, List<NavigationMenuViewHolder> children);

    class ListConfig {
        public boolean rtl;
        public boolean showIcons;
    }

    interface Listener {
        boolean shouldSelectHolderAt(int position);

        void onHolderSelected(int position);

        void onChildHolderSelected(int position, int childPosition);

        void loadChildrenForHolder(int position);
    }
}
