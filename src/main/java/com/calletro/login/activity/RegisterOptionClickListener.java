/*
 * Opens the terms through the register activity's static showTerms helper on every click,
 * whichever view was clicked.
 */
package com.calletro.login.activity;

import android.view.View;

final class RegisterOptionClickListener implements View.OnClickListener {
    private RegisterActivity activity;

    RegisterOptionClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        RegisterActivity.showTerms(this.activity);
    }
}
