/*
 * Root manager for a top bar with separate left and right navigation collections. preloadContent
 * requests each side whose UI tag is configured, and onAllNavigationDataLoadingFinished stores the
 * results in a NavigationMenuItemsPackage before signalling the preload listener. The inner
 * TwoSidedTopBarContentConfigurator builds a TwoSidedTopBar from that package and the TopBarConfig
 * settings, selects the item for the incoming type and tracks current, selected and previous
 * items. addFragment records which item is on screen and manages the back stack and back button;
 * handleBackPress uses those records to pop, return to the starting item or finish.
 */
package com.calletro.zapproot.root_managers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.calletro.util.ui.CustomTextView;
import com.calletro.zapproot.AppResources;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.BackNavigationHelper;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.internal.navigation.topbar.TwoSidedTopBar;

import java.util.ArrayList;
import java.util.Map;

public class TwoSidedTopBarRootActivityManager extends RootActivityManager implements NavigationDataLoadingSynchronizer.Listener {
    private TopBarConfig topBarConfig;
    /**
     * Created together with the manager, so restore and the loading callback always have a package
     * to fill.
     */
    private TwoSidedTopBar.NavigationMenuItemsPackage menuItems = new TwoSidedTopBar.NavigationMenuItemsPackage();

    @Override
    public void restoreNavigationDataState(Bundle savedInstanceState) {
        // A side absent from the bundle, for example because it was null at save time, comes back
        // as an empty list, so both sides are non-null after a restore.
        if(savedInstanceState.containsKey(DataTags.TOP_BAR_LEFT_SIDE_DATA_TAG))
            menuItems.leftSideNavigationMenuItems = savedInstanceState.getParcelableArrayList(DataTags.TOP_BAR_LEFT_SIDE_DATA_TAG);
        else
            menuItems.leftSideNavigationMenuItems = new ArrayList<>();

        if(savedInstanceState.containsKey(DataTags.TOP_BAR_RIGHT_SIDE_DATA_TAG))
            menuItems.rightSideNavigationMenuItems = savedInstanceState.getParcelableArrayList(DataTags.TOP_BAR_RIGHT_SIDE_DATA_TAG);
        else
            menuItems.rightSideNavigationMenuItems = new ArrayList<>();
    }

    @Override
    public void saveState(Bundle outState) {
        // A null side is not written; restoreNavigationDataState then turns the missing key into
        // an empty list.
        if (menuItems.leftSideNavigationMenuItems != null) {
            outState.putParcelableArrayList(DataTags.TOP_BAR_LEFT_SIDE_DATA_TAG, new ArrayList<>(menuItems.leftSideNavigationMenuItems));
        }

        if(menuItems.rightSideNavigationMenuItems != null) {
            outState.putParcelableArrayList(DataTags.TOP_BAR_RIGHT_SIDE_DATA_TAG, new ArrayList<>(menuItems.rightSideNavigationMenuItems));
        }
    }

    @Override
    public void setConfiguration(Map<String, String> configuration) {
        topBarConfig = new TopBarConfig();
        // Each boolean comes from Boolean.parseBoolean, so a missing key or text other than "true"
        // in any letter case gives false.
        topBarConfig.settings.shouldShowInnerscreenTitleInsteadOfIcon = Boolean.parseBoolean(configuration.get("show-innerscreen-title-instead-of-icon"));
        topBarConfig.settings.leftSideUiTag = configuration.get(ConfigurationKeys.TOP_BAR_LEFT_UI_TAG);
        topBarConfig.settings.rightSideUiTag = configuration.get(ConfigurationKeys.TOP_BAR_RIGHT_UI_TAG);
        topBarConfig.settings.isLiveEnabled = Boolean.parseBoolean(configuration.get("enable-top-bar-live-button"));
    }

    @Override
    public void preloadContent(PreloadListener preloadListener) {
        this.preloadListener = preloadListener;

        navigationDataLoadingSynchronizer = new NavigationDataLoadingSynchronizer();

        // A side is requested only when its UI tag is configured; with only the left tag set, one
        // request is made and the right side keeps its earlier value.
        if(topBarConfig.settings.leftSideUiTag != null)
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(topBarConfig.settings.leftSideUiTag,DataTags.TOP_BAR_LEFT_SIDE_DATA_TAG));

        if(topBarConfig.settings.rightSideUiTag != null)
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(topBarConfig.settings.rightSideUiTag,DataTags.TOP_BAR_RIGHT_SIDE_DATA_TAG));

        navigationDataLoadingSynchronizer.loadAll(navigationDataLoader,this);
    }

    @Override
    public ContentConfigurator getContentConfigurator(NavigationListener navigationListener) {
        return new TwoSidedTopBarContentConfigurator(navigationListener);
    }

    @Override
    public void onNavigationDataLoadingFailure(Exception exception) {
        preloadListener.handleException(exception);
    }

    @Override
    public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> results) {
        for(NavigationDataLoadingSynchronizer.Result result : results) {
            // Results are matched by data tag, so their order does not matter; a side with no
            // result keeps its previous list.
            if(result.dataTag.equals(DataTags.TOP_BAR_LEFT_SIDE_DATA_TAG))
                menuItems.leftSideNavigationMenuItems = result.navigationMenuItems;
            else if(result.dataTag.equals(DataTags.TOP_BAR_RIGHT_SIDE_DATA_TAG))
                menuItems.rightSideNavigationMenuItems = result.navigationMenuItems;
        }

        preloadListener.onPreloadReady();
    }

    public interface ConfigurationKeys extends RootActivityManagerConfigurationKeys {
        /**
         * Key for the UI tag of the top bar left navigation collection.
         */
        String TOP_BAR_LEFT_UI_TAG = "top-bar-left_ui-tag";

        /**
         * Key for the UI tag of the top bar right navigation collection.
         */
        String TOP_BAR_RIGHT_UI_TAG = "top-bar-right_ui-tag";
    }

    /**
     * Data tags for data related elements
     */
    public class DataTags {
        protected DataTags() {}

        /**
         * These tags name both the loading results and the Bundle keys used by saveState and
         * restoreNavigationDataState.
         */
        public static final String TOP_BAR_LEFT_SIDE_DATA_TAG = "TOP_BAR_LEFT_SIDE_DATA_TAG";
        public static final String TOP_BAR_RIGHT_SIDE_DATA_TAG = "TOP_BAR_RIGHT_SIDE_DATA_TAG";
    }

    final class TwoSidedTopBarContentConfigurator extends RootActivityManager.ContentConfigurator implements NavigationProvider.Listener {
        /**
         * Outer manager, read for topBarConfig and menuItems.
         */
        private TwoSidedTopBarRootActivityManager manager = TwoSidedTopBarRootActivityManager.this;
        private TwoSidedTopBar topBar;
        /**
         * Item chosen in configureContent for the incoming type; back navigation at the root
         * returns to it.
         */
        private NavigationMenuItem currentItem;
        /**
         * Set to selectedItem on each addFragment, so it records the item whose fragment was
         * placed last.
         */
        private NavigationMenuItem previousItem;
        /**
         * Latest item this configurator passed to handleNavigationMenuItemSelection.
         */
        private NavigationMenuItem selectedItem;
        private FragmentManager fragmentManager;
        private CustomTextView titleView;

        /**
         * Sends the top bar back button through the same logic as the system back press.
         */
        private final View.OnClickListener backClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                handleBackPress();
            }
        };

        public TwoSidedTopBarContentConfigurator(NavigationListener navigationListener) {
            super(navigationListener);
        }

        @Override
        public final int getContentViewResourceId() {
            return AppResources.LayoutIds.two_sided_top_bar_base_layout;
        }

        @Override
        public final void setTitle(String title) {
            // Ignored until configureContent has found the title view.
            if(titleView != null)
                titleView.setText(title);
        }

        @Override
        public final void configureContent(Activity activity,boolean isRecreating, FragmentManager fragmentManager,
                                           LayoutInflater layoutInflater, View rootLayoutView,
                                           NavigationMenuItem.Type incomingType) {
            this.fragmentManager = fragmentManager;

            // Reads the outer manager's settings and item package, so setConfiguration and a
            // preload or restore must already have run; passing this lets the bar call the
            // Listener methods below.
            topBar = new TwoSidedTopBar(manager.topBarConfig.settings,manager.menuItems,this);
            View topBarLayout = topBar.configureContent((ViewStub) rootLayoutView.findViewById(AppResources.ViewIds.top_bar_stub),isRecreating);

            titleView = (CustomTextView)topBarLayout.findViewById(AppResources.ViewIds.top_bar_title);

            topBar.setBackButtonClickListener(backClickListener);

            // A null incoming type falls back to HOME.
            if(incomingType == null)
                incomingType = NavigationMenuItem.Type.HOME;

            if(topBar.navigationMenuItems != null) {
                currentItem = NavigationMenuItem.getNavigationMenuItemByType(topBar.navigationMenuItems, incomingType);
                // When no loaded item has the incoming type, a new item of that type is made, so
                // currentItem is non-null from here whenever the bar has items.
                if(currentItem == null)
                    currentItem = new NavigationMenuItem(incomingType);

                selectedItem = currentItem;
                // Dispatches the starting selection at once, without waiting for a tap.
                navigationListener.handleNavigationMenuItemSelection(currentItem);
            }
        }

        @Override
        public final void addBackButton() {
            topBar.presentBackButton();

            // With the inner-screen title setting on, the title appears with the back button;
            // handleBackPress hides it again.
            if(manager.topBarConfig.settings.shouldShowInnerscreenTitleInsteadOfIcon && titleView != null)
                titleView.setVisibility(View.VISIBLE);
        }

        @Override
        public final void addHomeButton() {
           // Not used in this implementation
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public final void handleBackPress() {
            // The back stack size is read before the helper may handle the press.
            int i = fragmentManager.getBackStackEntryCount();
            if (!BackNavigationHelper.handleBackPressedInFragmentIfNeeded(fragmentManager,navigationListener.getFragmentContainerID())) {
                // Order of handling: the fragment-level helper, then popping the back stack, then
                // switching back to the starting item, then finishing.
                if (i > 0) {
                    fragmentManager.popBackStack();
                } else if (previousItem != null) {
                    // Reference comparison. Example: after a HOME start, once addFragment has
                    // placed another item's fragment, previousItem is that item, so back reselects
                    // currentItem; when previousItem is currentItem again, the next back finishes.
                    if (currentItem != previousItem) {
                        selectedItem = currentItem;
                        navigationListener.handleNavigationMenuItemSelection(currentItem);
                    } else {
                        navigationListener.finishActivity();
                    }
                } else {
                    navigationListener.finishActivity();
                }
                // Hides the title on every back press the helper leaves unhandled, including the
                // ones that finish.
                if(manager.topBarConfig.settings.shouldShowInnerscreenTitleInsteadOfIcon && titleView != null)
                    titleView.setVisibility(View.GONE);
            }
        }

        @Override
        public final void addFragment(final Fragment fragment, final int fragmentContainer, boolean addToBackStack,
                                      NavigationMenuItem.Type incomingType) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            if(addToBackStack) {
                // incomingType and currentItem must be non-null here. For the starting item's
                // type, the whole back stack is popped and this transaction gets no entry and no
                // back button; for example, a HOME fragment arriving with addToBackStack true
                // while currentItem is HOME empties the stack.
                if (incomingType.equals(currentItem.type)) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                else {
                    // Any other type adds a back stack entry and shows the back button.
                    fragmentTransaction.addToBackStack(null);
                    addBackButton();
                }
            }
            else {
                // Without back stack use, the top entry, if any, is popped before the replace.
                if(fragmentManager.getBackStackEntryCount() > 0)
                    fragmentManager.popBackStack();
            }

            // Recorded after the back stack work, for onNavigationMenuItemSelected and
            // handleBackPress.
            previousItem = selectedItem;

            // A container id of 0 means the default content_frame view.
            if(fragmentContainer != 0)
                fragmentTransaction.replace(fragmentContainer, fragment);
            else
                fragmentTransaction.replace(AppResources.ViewIds.content_frame, fragment);

            fragmentTransaction.commit();
        }

        @Override
        public final NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem) {
            // View holders for top bar items come from the NavigationListener.
            return navigationListener.getNavigationMenuViewHolder(navigationMenuItem);
        }

        @Override
        public final void loadChildNavigationMenuItems(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem) {
            // Not used in this implementation
        }

        @Override
        public final void onNavigationMenuItemSelected(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem) {
            // Reselecting the item last placed by addFragment does nothing; the check is by
            // reference, so an equal but separate item object is still dispatched.
            if(navigationMenuItem != previousItem) {
                selectedItem = navigationMenuItem;
                navigationListener.handleNavigationMenuItemSelection(navigationMenuItem);
            }
        }
    }

    final class TopBarConfig {
        private TopBarConfig() {};
        /**
         * Settings handed to TwoSidedTopBar and read for the inner-screen title behaviour.
         */
        public TwoSidedTopBar.TopBarSettings settings = new TwoSidedTopBar.TopBarSettings();
    }
}
