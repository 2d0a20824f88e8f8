package com.calletro.zapproot.internal.navigation.topbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.calletro.zapproot.AppResources;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.internal.navigation.NavigationProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A top bar with one button per item on each side and a back button shown on inner screens.
 */
public class TwoSidedTopBar extends NavigationProvider {

    public static class NavigationMenuItemsPackage {
        public List<NavigationMenuItem> leftSideNavigationMenuItems;
        public List<NavigationMenuItem> rightSideNavigationMenuItems;
    }

    public static class TopBarSettings {
        public boolean shouldShowInnerscreenTitleInsteadOfIcon;
        public boolean isLiveEnabled;
        public String leftSideUiTag;
        public String rightSideUiTag;
    }

    private final NavigationMenuItemsPackage itemsPackage;
    private final Listener listener;
    private View backButton;
    private View.OnClickListener backButtonClickListener;

    public TwoSidedTopBar(TopBarSettings settings, NavigationMenuItemsPackage itemsPackage, Listener listener) {
        this.itemsPackage = itemsPackage;
        this.listener = listener;
        navigationMenuItems = new ArrayList<>();
        if (itemsPackage.leftSideNavigationMenuItems != null)
            navigationMenuItems.addAll(itemsPackage.leftSideNavigationMenuItems);
        if (itemsPackage.rightSideNavigationMenuItems != null)
            navigationMenuItems.addAll(itemsPackage.rightSideNavigationMenuItems);
    }

    @Override
    public View configureContent(ViewStub parent, boolean isInFlyoutLayout) {
        parent.setLayoutResource(AppResources.LayoutIds.two_sided_top_bar);
        View bar = parent.inflate();
        addButtons((ViewGroup) bar.findViewById(AppResources.ViewIds.top_bar_left_container), itemsPackage.leftSideNavigationMenuItems);
        addButtons((ViewGroup) bar.findViewById(AppResources.ViewIds.top_bar_right_container), itemsPackage.rightSideNavigationMenuItems);
        backButton = bar.findViewById(AppResources.ViewIds.top_bar_back_container);
        backButton.setOnClickListener(backButtonClickListener);
        return bar;
    }

    public void setBackButtonClickListener(View.OnClickListener clickListener) {
        backButtonClickListener = clickListener;
        if (backButton != null)
            backButton.setOnClickListener(clickListener);
    }

    public void presentBackButton() {
        if (backButton != null)
            backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void selectNavigationMenuItem(NavigationMenuItem navigationMenuItem) {
        if (backButton != null)
            backButton.setVisibility(View.GONE);
        selectedNavigationMenuItem = navigationMenuItem;
        listener.onNavigationMenuItemSelected(this, navigationMenuItem);
    }

    @Override
    public void onNavigationMenuChildrenLoaded(NavigationMenuItem navigationMenuItem, List<NavigationMenuItem> children) {
    }

    private void addButtons(ViewGroup container, List<NavigationMenuItem> items) {
        if (items == null)
            return;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for (final NavigationMenuItem item : items) {
            TextView button = (TextView) inflater.inflate(AppResources.LayoutIds.top_bar_button, container, false);
            button.setText(item.title);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectNavigationMenuItem(item);
                }
            });
            container.addView(button);
        }
    }
}
