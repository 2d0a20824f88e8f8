package com.calletro.genericapp.activities.base;

import com.calletro.activities.base.APBaseFragmentActivity;

/**
 * The base of the app's screen activities.
 */
public class GenericBaseFragmentActivity extends APBaseFragmentActivity {

    private GenericAppFragmentManager genericAppFragmentManager;

    public GenericAppFragmentManager getGenericAppFragmentManager() {
        if (genericAppFragmentManager == null) {
            genericAppFragmentManager = new GenericAppFragmentManager(getSupportFragmentManager());
        }
        return genericAppFragmentManager;
    }
}
