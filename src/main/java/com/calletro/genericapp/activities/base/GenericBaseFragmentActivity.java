package com.calletro.genericapp.activities.base;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's screen activities.
 */
public class GenericBaseFragmentActivity extends FragmentActivity {

    private GenericAppFragmentManager genericAppFragmentManager;

    public GenericAppFragmentManager getGenericAppFragmentManager() {
        if (genericAppFragmentManager == null) {
            genericAppFragmentManager = new GenericAppFragmentManager(getSupportFragmentManager());
        }
        return genericAppFragmentManager;
    }
}
