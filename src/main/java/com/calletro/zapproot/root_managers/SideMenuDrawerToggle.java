/*
 * Keeps a drawerOpen flag on the shared SideMenuConfigurator in step with the drawer. It sets the
 * flag to true when the DrawerLayout reports a finished open and to false on a finished close,
 * each time after the base ActionBarDrawerToggle handling.
 */
package com.calletro.zapproot.root_managers;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * This implementation of ActionBarDrawerToggle provides info about the state of the drawer.
 * State info is stored in the configurator object {@link SideMenuRootActivityManager.SideMenuConfigurator}
 */
final class SideMenuDrawerToggle extends ActionBarDrawerToggle {
    /**
     * Configurator handed in by the caller; this toggle only writes its drawerOpen flag.
     */
    private SideMenuRootActivityManager.SideMenuConfigurator configurator;

    SideMenuDrawerToggle(SideMenuRootActivityManager.SideMenuConfigurator configurator,
                         Activity activity,
                         DrawerLayout drawerLayout,
                         int drawerImageRes,
                         int openDrawerContentDescRes,
                         int closeDrawerContentDescRes) {
        super(activity,drawerLayout,drawerImageRes,openDrawerContentDescRes,closeDrawerContentDescRes);
        this.configurator = configurator;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        // The base handler runs before the flag changes; only the open and closed callbacks are
        // overridden, so the flag stays as it was while the drawer is partly slid.
        super.onDrawerClosed(drawerView);
        configurator.drawerOpen = false;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        configurator.drawerOpen = true;
    }
}
