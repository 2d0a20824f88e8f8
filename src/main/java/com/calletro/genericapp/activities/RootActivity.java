package com.calletro.genericapp.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.androidTv.views.ZappTvActivity;
import com.calletro.genericapp.fragments.GenericSettingsPreferenceFragment;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.zapp_root.RootManager;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.google.cast.ChromecastInitializer;
import com.calletro.model.APCategory;
import com.calletro.model.APModel;
import com.calletro.util.GeneralExceptionHandler;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;

/**
 * The root activity: hosts the root activity manager that RootManager chooses, and shows the
 * screen of each navigation item selected in it.
 */
public class RootActivity extends GenericBaseFragmentActivity
        implements RootActivityManager.NavigationListener, RootActivityManager.PreloadListener {

    private RootActivityManager rootActivityManager;
    private RootActivityManager.ContentConfigurator contentConfigurator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootActivityManager = RootManager.getInstance().rootActivityManager();
        if (savedInstanceState != null) {
            rootActivityManager.restoreNavigationDataState(savedInstanceState);
            configureContent(true);
        } else {
            rootActivityManager.preloadContent(this);
        }
    }

    private void configureContent(boolean isRecreating) {
        contentConfigurator = rootActivityManager.getContentConfigurator(this);
        int layout = contentConfigurator.getContentViewResourceId();
        if (layout != 0) {
            setContentView(layout);
        }
        contentConfigurator.configureContent(this, isRecreating, getSupportFragmentManager(),
                getLayoutInflater(), findViewById(android.R.id.content), null);
        contentConfigurator.onActivityStart(this, OSUtil.isTablet());
        ChromecastInitializer.initChromecast(this);
    }

    @Override
    protected void onDestroy() {
        if (contentConfigurator != null) {
            ChromecastInitializer.removeCallBack();
        }
        super.onDestroy();
    }

    @Override
    public void onPreloadReady() {
        configureContent(false);
    }

    @Override
    public void handleException(Exception exception) {
        GeneralExceptionHandler.handleException(this, exception);
    }

    @Override
    public int getFragmentContainerID() {
        return OSUtil.getResourceId("content_frame");
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void handleNavigationMenuItemSelection(NavigationMenuItem item) {
        if (OSUtil.isTv()) {
            ZappTvActivity.lunchZappTvActivity(this, item.getAPModel());
            return;
        }
        Fragment fragment = getScreenFragment(item);
        if (fragment != null) {
            contentConfigurator.setTitle(item.title);
            contentConfigurator.addFragment(fragment, getFragmentContainerID(), false, item.type);
        }
    }

    /**
     * The screen of a navigation item: a link runs its URL scheme; a model with a Zapp screen opens
     * it (the favourites screen for a favorites one), a show its show screen, anything else the
     * generic set its UI tag names (else its kind's); an item with no model the home screen.
     */
    private Fragment getScreenFragment(NavigationMenuItem item) {
        APModel model = item.getAPModel();
        if (item.type == NavigationMenuItem.Type.URL_SCHEME) {
            UrlSchemeUtil.handleInternalUrlScheme(this, item.getCategory().getLink().getUrl());
            return null;
        }
        if (item.type == NavigationMenuItem.Type.SETTINGS) {
            return new GenericSettingsPreferenceFragment();
        }
        if (model == null) {
            // The bar's own HOME item, made when its navigation has none: the home screen, whose
            // metadata names the home collection.
            return GenericFragmentUtil.getGenericSetFragment(this, null, null, "home");
        }
        String screen = item.isAPCategory() ? "category" : "collection";
        boolean isAtom = item.isAPCategory() && item.getCategory().isAtomCategory();
        GenericFragmentUtil.DataSourceHolder holder = new GenericFragmentUtil.DataSourceHolder(
                isAtom ? "ATOM_FEED" : screen.toUpperCase(), model.getId(), null, screen);
        ZappScreen zappScreen = ScreensManager.getInstance().getScreenForID(model.getScreenId());
        if (zappScreen != null && zappScreen.screenType == ZappScreen.ZappScreenType.FAVORITES) {
            return GenericFragmentUtil.getFavoritesFragment(this);
        }
        if (zappScreen != null) {
            return GenericFragmentUtil.getGenericSetFragmentForScreenType(this, screen, holder, model.getScreenId(), item.title);
        }
        if (item.isAPCategory() && item.getCategory().getNature() == APCategory.Natures.Show) {
            return GenericFragmentUtil.getShowFragment(this, model.getId(), item.title, model.getColor(), item.title);
        }
        String uiTag = model.getUi_tag();
        return GenericFragmentUtil.getGenericSetFragment(this, screen, holder,
                StringUtil.isNotEmpty(uiTag) ? uiTag : isAtom ? "atom" : screen, item.title);
    }

    @Override
    public NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem item) {
        NavigationMenuViewHolder holder = new NavigationMenuViewHolder();
        holder.navigationMenuItem = item;
        return holder;
    }

    @Override
    public void onBackPressed() {
        if (contentConfigurator != null) {
            contentConfigurator.handleBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        rootActivityManager.saveState(outState);
    }
}
