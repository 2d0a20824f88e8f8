package com.calletro.login.activity;

import android.view.View;

/**
 * Forwards login button taps to the activity's attemptLogin.
 */
final class LoginClickListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.attemptLogin();
    }
}
