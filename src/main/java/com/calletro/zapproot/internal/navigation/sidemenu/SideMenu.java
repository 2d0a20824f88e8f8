/*
 * Builds the side navigation drawer. configureContent inflates the menu layout, shows or hides the
 * search box, picks a list layout from the configured Style and fills a BaseNavigationList with
 * one view holder per menu item. The list calls back with holder positions, which are used
 * directly as indexes into navigationMenuItems, so holders must keep the items' order. Selections
 * are stored, passed to the listener and logged to analytics. Expanding a holder asks the listener
 * for children, which return through onNavigationMenuChildrenLoaded as child holders.
 */
package com.calletro.zapproot.internal.navigation.sidemenu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.CustomEditText;
import com.calletro.zapproot.AppResources;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.internal.navigation.sidemenu.list.BaseNavigationList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SideMenu extends NavigationProvider implements BaseNavigationList.Listener {

	private SideMenuConfig config;
	private BaseNavigationList navigationList;
	private Listener listener;

	public static enum Style {
		SIMPLE, TWO_LEVEL, DRAG_AND_DROP;

		/**
		 * valueOf is case-sensitive and throws on null or unknown names, so "TWO_LEVEL" gives
		 * TWO_LEVEL while "two_level" or null gives SIMPLE.
		 */
		public static Style tryParse(String value) {

			Style style;
			try {
				style = Style.valueOf(value);
			} catch (Exception e) {
				style = SIMPLE;
			}
			return style;
		}
	}

	public static final class SideMenuConfig {

		public Style style;
		public String label;
		public boolean searchVisible;
		public boolean showIcons;
		public boolean rtl;
	}

	public interface Listener extends NavigationProvider.Listener {

		public void onSearchFocus(SideMenu sideMenu);
	}

	public SideMenu(SideMenuConfig config, List<NavigationMenuItem> navigationMenuItems, Listener listener) {

		this.listener = listener;
		this.config = config;
		this.navigationMenuItems = navigationMenuItems;
	}

	@Override
	public final View configureContent(ViewStub parent, boolean isInFlyoutLayout) {

		// The anonymous focus listener needs this instance to pass to onSearchFocus, where a bare
		// this would mean the listener itself.
		final SideMenu menu = this;
		parent.setLayoutResource(AppResources.LayoutIds.side_menu);

		View content = parent.inflate();

		ViewGroup searchContainer = (ViewGroup) content.findViewById(AppResources.ViewIds.drawer_search_box);
		if (config.searchVisible) {

			searchContainer.setVisibility(View.VISIBLE);
			CustomEditText searchBox = (CustomEditText) content.findViewById(AppResources.ViewIds.search_text_box);
			searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public final void onFocusChange(View v, boolean hasFocus) {
					// Focus is cleared right after reporting it, so the field never keeps focus
					// and each later tap fires onSearchFocus again. Searching is left to the
					// listener, not this box.
					if (hasFocus) {
						AnalyticsAgentUtil.logEvent("Side Menu: Search Field Clicked");
						listener.onSearchFocus(menu);
						v.clearFocus();
					}
				}
			});
		} else if (searchContainer != null) {
			searchContainer.setVisibility(View.GONE);
		}

		List<NavigationMenuItem> navigationMenuItems2 = navigationMenuItems;

		Style style = config.style;
		int layoutId;
		// The default label falls through to SIMPLE, so any unlisted style uses the simple list
		// layout.
		switch (style) {
		case TWO_LEVEL:
			layoutId = AppResources.LayoutIds.two_level_navigation_list;
			break;
		case DRAG_AND_DROP:
			layoutId = AppResources.LayoutIds.drag_n_drop_navigation_list;
			break;
		default:
		case SIMPLE:
			layoutId = AppResources.LayoutIds.simple_navigation_list;
			break;
		}

		ViewStub stub = (ViewStub) content.findViewById(AppResources.ViewIds.navigation_list_stub);

		// The layout must be set before inflate, because the inflated root replaces the stub and
		// is cast to BaseNavigationList.
		stub.setLayoutResource(layoutId);

		List<NavigationMenuViewHolder> viewHolders = buildViewHolders(navigationMenuItems2);

		BaseNavigationList.ListConfig listConfig = new BaseNavigationList.ListConfig();
		listConfig.showIcons = config.showIcons;
		listConfig.rtl = config.rtl;

		navigationList = (BaseNavigationList) stub.inflate();
		navigationList.configure(content.getContext(), viewHolders, listConfig, this);

		return content;
	}

	@Override
	public final void selectNavigationMenuItem(NavigationMenuItem navigationMenuItem) {

		navigationList.selectHolderAt(navigationMenuItem.position);
	}

	@Override
	public final void onNavigationMenuChildrenLoaded(NavigationMenuItem item, List<NavigationMenuItem> children) {

		navigationList.updateHolderChildren(item.position, buildViewHolders(children));
	}

	@Override
	public final boolean shouldSelectHolderAt(int position) {

		// Items of type URL_SCHEME are not kept as the highlighted selection. onHolderSelected
		// still decides what happens when they are tapped.
		return navigationMenuItems.get(position).type != NavigationMenuItem.Type.URL_SCHEME;
	}

	@Override
	public final void onHolderSelected(int position) {

		NavigationMenuItem rootNavigationMenuItem = navigationMenuItems.get(position);

		selectItem(rootNavigationMenuItem);
	}

	@Override
	public final void onChildHolderSelected(int position, int childPosition) {

		NavigationMenuItem rootNavigationMenuItem = navigationMenuItems.get(position);

		List<NavigationMenuItem> children = rootNavigationMenuItem.children;

		// A root without a children list ignores child taps instead of indexing into null.
		if (children != null) {
			NavigationMenuItem childNavigationMenuItem = children.get(childPosition);
			selectItem(childNavigationMenuItem);
		}
	}

	@Override
	public final void loadChildrenForHolder(int position) {

		NavigationMenuItem rootNavigationMenuItem = navigationMenuItems.get(position);
		listener.loadChildNavigationMenuItems(this, rootNavigationMenuItem);
	}

	/**
	 * Returns an empty list for null input. The listener may supply a holder for an item;
	 * otherwise a blank one is made. The holder's image holder is reused by resetting its URL, or
	 * created if absent.
	 */
	private List<NavigationMenuViewHolder> buildViewHolders(List<NavigationMenuItem> navigationMenuItems) {

		List<NavigationMenuViewHolder> viewHolders = new ArrayList<NavigationMenuViewHolder>();

		if (navigationMenuItems != null) {
			for (NavigationMenuItem item : navigationMenuItems) {

				NavigationMenuViewHolder viewHolder = listener.getNavigationMenuViewHolder(this, item);
				if (viewHolder == null) {
					viewHolder = new NavigationMenuViewHolder();
				}

				String imageUrl;
				if (item.isAPCategory()) {
					imageUrl = item.getCategory().getImage_json("menu_icon");
				} else {
					imageUrl = item.getCollection().getImage_json("menu_icon");
				}

				if (viewHolder.defaultImageHolder == null) {
					viewHolder.defaultImageHolder = new ImageLoader.ImageHolder(imageUrl);
				} else {
					viewHolder.defaultImageHolder.setUrl(imageUrl);
				}
				viewHolder.defaultImageHolder.setTitle(item.title);

				// show_icon is set only when a menu_icon URL exists. An empty URL leaves the flag
				// unset rather than setting it to false.
				if (!StringUtil.isEmpty(imageUrl)) {
					viewHolder.defaultImageHolder.setExtension("show_icon", Boolean.toString(true));
				}

				if (config.style == Style.TWO_LEVEL && item.isAPCategory()) {

					APCategory category = item.getCategory();

					// The two enum values are compared by name, so only top-level categories in
					// the TWO_LEVEL style are marked expandable. Collections never are.
					if (APCategory.Natures.TopLevel.name().equals(category.getNature().name())) {
						viewHolder.defaultImageHolder.setExtension("is_expandable", Boolean.toString(true));
					}
				}

				viewHolders.add(viewHolder);
			}
		}

		return viewHolders;
	}

	private void selectItem(NavigationMenuItem selectedNavigationMenuItem) {

		// The selection is stored before the listener runs, so the listener already sees the new
		// item through the inherited field.
		this.selectedNavigationMenuItem = selectedNavigationMenuItem;
		listener.onNavigationMenuItemSelected(this, selectedNavigationMenuItem);

		Map<String, String> dataMap = new HashMap<String, String>();

		if (selectedNavigationMenuItem.isAPCategory()) {

			dataMap.put("Newly Selected Area", selectedNavigationMenuItem.getCategory().getName());
		} else {

			dataMap.put("Newly Selected Area", selectedNavigationMenuItem.getCollection().getName());
		}

		AnalyticsAgentUtil.logEvent("Side Menu: Area Switched", dataMap);
	}
}
