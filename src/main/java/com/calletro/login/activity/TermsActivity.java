/*
 * Shows the terms layout, with no logic beyond the base class orientation rule.
 */
package com.calletro.login.activity;

import android.os.Bundle;

import com.calletro.login.LoginResources.LoginLayouts;

public class TermsActivity extends ThumbTribeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LoginLayouts.terms_activity);
    }
}
