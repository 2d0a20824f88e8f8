/*
 * Builds the settings screen: a header list of settings items and, on tablets, a details pane
 * beside it. Each item's tag, or the first item of a remotely loaded settings collection, is
 * mapped to a details fragment, which is handed to the host activity's fragment manager. On
 * phones, tapping an item replaces the header list itself, and the details pane stays hidden. On
 * tablets, the screen is locked to landscape and the first item is shown at once in the details
 * pane. The static firstSettingsItem is filled by the first collection load and then reused by
 * every instance to pick the default item.
 */
package com.calletro.genericapp.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.adapters.SettingsHeaderAdapter;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants.SettingsCategory;
import com.calletro.genericapp.fragments.settingsinnerfragments.SettingsAboutDetailsFragment;
import com.calletro.genericapp.fragments.settingsinnerfragments.SettingsContactUsDetailsFragment;
import com.calletro.genericapp.fragments.settingsinnerfragments.SettingsFacebookDetailsFragment;
import com.calletro.genericapp.fragments.settingsinnerfragments.SettingsLoginDetailsFragment;
import com.calletro.genericapp.fragments.settingsinnerfragments.SettingsTwitterDetailsFragment;
import com.calletro.genericapp.helpers.HeaderTemplate;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APLink;
import com.calletro.util.AppData;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.root_managers.RootFragmentI;

public class GenericSettingsPreferenceFragment extends Fragment implements RootFragmentI {
	
	private View view;
	/**
	 * Static cache of the first category in the settings collection. It is set by the loader
	 * callback in setCurrentContentFragment and lives as long as the class, so the collection is
	 * fetched only while this is still null.
	 */
	public static HeaderTemplate firstSettingsItem;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.generic_settings_fragment, container, false);
		setContent(view);

		// Recorded every time the view is created, including when it is recreated from the back
		// stack.
		AnalyticsAgentUtil.setScreenView("Setting");
		return view;
	}
	
	private void setContent(View content) {
		
		SettingsHeaderFragment settingsHeaderFragment = new SettingsHeaderFragment();
		// The header list always goes into the titles container; only where the details go differs
		// between tablet and phone.
		presentFragment(settingsHeaderFragment, R.id.titles, false);

		if(GenericAppConfigurationUtil.shouldUseTabletBehavior()){
			// Tablet mode forces landscape, so that the list and details panes can sit side by
			// side.
			GenericSettingsPreferenceFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			showDetails(content, settingsHeaderFragment);
		} else{
			openDetailScreen(content, settingsHeaderFragment);
		}
	}

	private void openDetailScreen(View content, final SettingsHeaderFragment settingsHeaderFragment) {
		View detailsContainer = content.findViewById(R.id.cont);
		View divider = content.findViewById(R.id.divider);
		// Phone layout hides the details pane and its divider; the details then take over the
		// titles container instead.
		detailsContainer.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		
		settingsHeaderFragment.setClickListeners(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				HeaderTemplate template = (HeaderTemplate) settingsHeaderFragment.getListView().getAdapter().getItem(position);
				// Category rows act only as section headers on phones, so tapping them does
				// nothing.
				if(!template.isCategoty()){
					// Passes allowSwipe true, so the details fragment replaces the header list and
					// can be swiped away.
					setCurrentContentFragment(R.id.titles, view, template, true);
				}
			}
		});
	}


	private void showDetails(View content, final SettingsHeaderFragment settingsHeaderFragment) {
		
		View detailsContainer = content.findViewById(R.id.cont);
		View divider = content.findViewById(R.id.divider);
		detailsContainer.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE); 

		// The view passed here is the root layout, whose tag is expected to be unset with a null
		// template, so the first collection item becomes the default details page.
		setCurrentContentFragment(R.id.cont, content, null, false);
		
		settingsHeaderFragment.setMultiPaneMode(true);
		settingsHeaderFragment.setClickListeners(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				
				SettingsHeaderAdapter headerAdapter = settingsHeaderFragment.getSettingsHeaderAdapter();
				{ 
					HeaderTemplate template = headerAdapter.getItem(position);
					
					// Unlike the phone path, category rows are also passed on; they show their
					// details if their tag maps to one, but they never become the highlighted row.
					setCurrentContentFragment(R.id.cont, view, template, false);

					if(!template.isCategoty()){
						headerAdapter.setSelectedIndex(position); 
					}
				}
			}
		});
	}
	

	/**
	 * Picks the tag in this order: the clicked view's tag, then the template's tag, then the tag
	 * of the cached first item. When nothing is cached yet and the view has no tag, it loads the
	 * settings collection asynchronously and shows its first result once the load completes, so
	 * callers must not expect a fragment to be presented synchronously.
	 */
	private void setCurrentContentFragment(final int containerId, View view, HeaderTemplate template, final boolean allowSwipe) {
		
		SettingsCategory categoryTag = (SettingsCategory) view.getTag();
		if(categoryTag == null){
			if(firstSettingsItem == null){
				
				APCollectionLoader loader = new APCollectionLoader(AppData.getAPAccount().getId(), AppData.getProperty("broadcasterId"), AppData.getProperty("settings_collection"), 1, new AsyncTaskListener<APCollection>() {
					
					@Override
					public void onTaskStart() {
					}
					@Override
					public void onTaskComplete(APCollection bean) {
						// Only the first result of the collection is used; it is wrapped as a
						// category header and cached for later calls.
						APCategory cat = (APCategory) bean.getResults().get(0);
						SettingsCategory tag = getTag(cat, cat.getUi_tag());
						
						firstSettingsItem = new HeaderTemplate(cat.getName(), true, tag, null, cat);
						selectCurrentSettingsItem(tag, containerId, firstSettingsItem, allowSwipe);
					}
					@Override
					public void handleException(Exception e) {
					}
				});
				loader.loadBean();
			} else {
				// With a null template this derives the tag from the cached category, while still
				// passing the null template, so selectCurrentSettingsItem falls back to
				// firstSettingsItem for LINK and HTML.
				selectCurrentSettingsItem(template == null ? getTag(firstSettingsItem.getCategory(), firstSettingsItem.getCategory().getUi_tag()) : template.getTag(), containerId, template, allowSwipe);
			}
			
		} else {
			selectCurrentSettingsItem(categoryTag, containerId, template, allowSwipe);
		}
	}

	private void selectCurrentSettingsItem(SettingsCategory tag, int containerId, HeaderTemplate template, boolean allowSwipe) {
		Fragment fragment = null;
		// A null tag (an unrecognised ui tag with no link) presents nothing.
		if (tag == null) {
			return;
		}
		switch (tag) {
		case LOGIN:
			fragment = SettingsLoginDetailsFragment.newInstance();
			break;
		case FACEBOOK:
			fragment = SettingsFacebookDetailsFragment.newInstance();
			AnalyticsAgentUtil.logEvent("Settings: Facebook Area Clicked");
			break;
		case TWITTER:
			fragment = SettingsTwitterDetailsFragment.newInstance();
			AnalyticsAgentUtil.logEvent("Settings: Twitter Area Clicked");
			break;
		case CONTACTUS:
			fragment = SettingsContactUsDetailsFragment.newInstance();
			AnalyticsAgentUtil.logEvent("Settings: Contact Us Area Clicked");
			break;
		case ABOUT:
			// With no template, About is shown with an empty description.
			fragment = SettingsAboutDetailsFragment.newInstance(template!=null? template.getDescription():"");
			AnalyticsAgentUtil.logEvent("Settings: About Area Clicked");
			break;
		case LINK:
             APCategory settingsCategory = null;
             if(template!=null){
                 settingsCategory = template.getCategory();
             }else{
                  // Without a template the link comes from the cached first category, which means
                  // firstSettingsItem must already be loaded.
                  settingsCategory = firstSettingsItem.getCategory();
             }
             
			if( settingsCategory!=null ){
								
				APLink link = settingsCategory.getLink();
				
                String linkUrl = link.getUrl();
                // Special-scheme URLs are routed inside the app and leave fragment null, so
                // nothing is presented in the container; any other URL opens in a web view, with
                // zoom taken from the link.
                if(APDynamicConfiguration.getUrlSchemePolicy().isSpecialUrlScheme(linkUrl)){
                	
                	UrlSchemeUtil.handleInternalUrlScheme(this.getContext(), linkUrl);	
                }else{
 	                fragment = WebViewFragment.newInstance(link.getUrl(), link.isZoomEnabled());
                }
			}
			break;
		case HTML:
			// The item's description is rendered as HTML content rather than loaded as a URL.
			fragment = WebViewFragment.newHTMLInstance((template != null ? template : firstSettingsItem).getDescription());
			break;
		default:
			break;
		}
		
		if (fragment != null) {
			presentFragment(fragment, containerId, allowSwipe);
		}
	}
	
	/**
	 * Requires the host activity to be a GenericBaseFragmentActivity, or the cast throws; every
	 * fragment is tagged as belonging to the SETTINGS navigation item.
	 */
	private void presentFragment(Fragment fragment, int containerId, boolean allowSwipe) {
		((GenericBaseFragmentActivity)getActivity()).getGenericAppFragmentManager().presentFragment(fragment, containerId, allowSwipe, NavigationMenuItem.Type.SETTINGS);
	}
	
	/**
	 * Maps a category's ui tag string to a SettingsCategory. The tag must be non-null, because
	 * equals is called on it. Exact names are checked first, then the settings_custom prefix, and
	 * finally the presence of a link. For example, "settings_custom_faq" gives HTML, while an
	 * unknown tag on a category with a link gives LINK and without a link gives null.
	 */
	private SettingsCategory getTag(APCategory category, String tag) {
		
		SettingsCategory categoryTag = null;
		
		if (tag.equals("settings_mediaCorp")) {
			categoryTag = SettingsCategory.LOGIN;
		} 
		
		else if(tag.equals("settings_facebook")) {
			categoryTag = SettingsCategory.FACEBOOK; 
		} 
		
		else if(tag.equals("settings_twitter")) {
			categoryTag = SettingsCategory.TWITTER;
		} 
		
		else if(tag.equals("settings_contact_us")) {
			categoryTag = SettingsCategory.CONTACTUS;		
		} 
		
		else if(tag.equals("settings_about")) {
			categoryTag = SettingsCategory.ABOUT;
		} 
		
		else if(tag.startsWith("settings_custom")) {
			categoryTag = SettingsCategory.HTML;
		}
		
		else if( category != null && category.getLink() != null ){
			categoryTag=SettingsCategory.LINK;
		}
		
		return categoryTag;
	}
	
	@Override
	public String getTopBarColorName() {
		// Name of the colour resource that the host uses for the top bar behind this screen.
		return "top_bar_background";
	}

	@Override
	public boolean shouldOverlayTopBar() {
		return false;
	}
}
