package com.calletro.zapproot;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;

import java.util.Map;

/**
 * Root navigation of the app, chosen by RootManager or given as a "menu" plugin. The host activity
 * preloads (or restores) the navigation data, then lets the ContentConfigurator build its views.
 */
public abstract class RootActivityManager {

    protected PreloadListener preloadListener;
    protected NavigationDataLoadingSynchronizer navigationDataLoadingSynchronizer;
    protected NavigationDataLoader navigationDataLoader;

    public RootActivityManager() {
    }

    public abstract void restoreNavigationDataState(Bundle savedInstanceState);

    public abstract void saveState(Bundle outState);

    public abstract void setConfiguration(Map<String, String> configuration);

    public abstract void preloadContent(PreloadListener preloadListener);

    public abstract ContentConfigurator getContentConfigurator(NavigationListener navigationListener);

    public void setNavigationDataLoader(NavigationDataLoader navigationDataLoader) {
        this.navigationDataLoader = navigationDataLoader;
    }

    public interface PreloadListener {
        void onPreloadReady();

        void handleException(Exception exception);
    }

    /**
     * Implemented by the host activity.
     */
    public interface NavigationListener {
        int getFragmentContainerID();

        void finishActivity();

        void handleNavigationMenuItemSelection(NavigationMenuItem navigationMenuItem);

        NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem navigationMenuItem);
    }

    /**
     * Configuration keys shared by the managers; each manager extends it with its own.
     */
    public interface RootActivityManagerConfigurationKeys {
    }

    public static abstract class ContentConfigurator {
        protected NavigationListener navigationListener;

        public ContentConfigurator(NavigationListener navigationListener) {
            this.navigationListener = navigationListener;
        }

        /**
         * The layout the host sets as its content view; 0 means the host keeps its own.
         */
        public abstract int getContentViewResourceId();

        public abstract void setTitle(String title);

        public abstract void configureContent(Activity activity, boolean isRecreating, FragmentManager fragmentManager,
                                              LayoutInflater layoutInflater, View rootLayoutView,
                                              NavigationMenuItem.Type incomingType);

        public abstract void addBackButton();

        public abstract void addHomeButton();

        public abstract void handleBackPress();

        public abstract void addFragment(Fragment fragment, int fragmentContainer, boolean addToBackStack,
                                         NavigationMenuItem.Type incomingType);

        public void onActivityStart(Activity activity, boolean isTablet) {
        }

        public void onConfigurationChanged(Activity activity, boolean isTablet, Configuration newConfig) {
        }
    }
}
