/*
 * Shows the menu items as a tab bar. configureContent inflates a TabHost and builds one view
 * holder per item, taking the listener's holder or a blank one, with the item attached.
 * populateTabs then adds at most five tabs, each tagged with its item's position. When a tab
 * changes, onTabChanged parses that tag back and reports the item at that index of
 * navigationMenuItems.
 */
package com.calletro.zapproot.internal.navigation.tabs;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TabHost;

import com.calletro.zapproot.AppResources;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.navigation.NavigationProvider;

import java.util.ArrayList;
import java.util.List;

public final class TabNavigationProvider extends NavigationProvider implements TabHost.OnTabChangeListener {

	private NavigationProvider.Listener listener;
	private TabHost tabHost;

	public static final class TabOptions {

	}

	public TabNavigationProvider(TabOptions tabOptions, List<NavigationMenuItem> navigationMenuItems,
			NavigationProvider.Listener listener) {

		this.listener = listener;
		this.navigationMenuItems = navigationMenuItems;
	}

	@Override
	public final View configureContent(ViewStub parent, boolean isInFlyoutLayout) {

		parent.setLayoutResource(AppResources.LayoutIds.tab_bar);

		tabHost = (TabHost) parent.inflate();

		final Context context = parent.getContext();
		List<NavigationMenuItem> navigationMenuItems2 = navigationMenuItems;
		List<NavigationMenuViewHolder> viewHolders = new ArrayList<NavigationMenuViewHolder>();

		if (navigationMenuItems2 != null) {
			for (NavigationMenuItem navigationMenuItem : navigationMenuItems2) {

				NavigationMenuViewHolder viewHolder = listener.getNavigationMenuViewHolder(this, navigationMenuItem);

				if (viewHolder == null) {
					viewHolder = new NavigationMenuViewHolder();
				}

				viewHolder.navigationMenuItem = navigationMenuItem;

				viewHolders.add(viewHolder);
			}
		}

		populateTabs(context, viewHolders, tabHost);

		return tabHost;
	}

	@Override
	public final void selectNavigationMenuItem(NavigationMenuItem navigationMenuItem) {
		
		// Tab index and item position are treated as the same number. This only holds while items
		// are in position order and within the first five.
		tabHost.setCurrentTab(navigationMenuItem.position);
	}

	@Override
	public final void onNavigationMenuChildrenLoaded(NavigationMenuItem navigationMenuItem,
			List<NavigationMenuItem> children) {

	}

	private void populateTabs(final Context context, List<NavigationMenuViewHolder> viewHolders, TabHost tabHost) {

		// setup must run before addTab on a TabHost that is not hosted by a TabActivity.
		tabHost.setup();
		tabHost.setOnTabChangedListener(this);

		for (NavigationMenuViewHolder viewHolder : viewHolders) {

			int tabCount = tabHost.getTabWidget().getTabCount();

			// no more than five tabs are added
			if (tabCount > 4) {
				break;
			}

			TabHost.TabSpec newTabSpec = tabHost.newTabSpec(String.valueOf(viewHolder.navigationMenuItem.position));

			newTabSpec.setIndicator(viewHolder.navigationMenuItem.title);
			// Each tab gets an empty View as content, so the tab bar only acts as a selector.
			newTabSpec.setContent(new TabHost.TabContentFactory() {

				@Override
				public final View createTabContent(String tag) {

					return new View(context);
				}
			});

			tabHost.addTab(newTabSpec);
		}
	}

	@Override
	public final void onTabChanged(String tag) {

		// A tag that is not a number is ignored. A numeric tag outside the list would still throw
		// from get.
		try {
			int position = Integer.parseInt(tag);
			listener.onNavigationMenuItemSelected(this, navigationMenuItems.get(position));
		} catch (NumberFormatException e) {

		}
	}
}
