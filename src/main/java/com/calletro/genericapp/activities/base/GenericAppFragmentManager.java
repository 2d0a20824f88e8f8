package com.calletro.genericapp.activities.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calletro.zapproot.datatype.NavigationMenuItem;

/**
 * Shows the app's screens in an activity's containers. A screen put over another one can be
 * left with Back.
 */
public class GenericAppFragmentManager {

    private final FragmentManager fragmentManager;

    public GenericAppFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void presentFragment(Fragment fragment, int containerId, boolean allowSwipe, NavigationMenuItem.Type type) {
        boolean hasScreen = fragmentManager.findFragmentById(containerId) != null;
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(containerId, fragment, type == null ? null : type.name());
        if (hasScreen) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }
}
