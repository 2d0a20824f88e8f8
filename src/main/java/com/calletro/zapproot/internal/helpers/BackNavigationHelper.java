package com.calletro.zapproot.internal.helpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Lets the fragment in the container consume a back press by popping its own child back stack.
 */
public final class BackNavigationHelper {

    private BackNavigationHelper() {
    }

    public static boolean handleBackPressedInFragmentIfNeeded(FragmentManager fragmentManager, int containerId) {
        Fragment fragment = fragmentManager.findFragmentById(containerId);
        if (fragment != null && fragment.isAdded()
                && fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            fragment.getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }
}
