package com.calletro.login.activity;

import android.view.View;

/**
 * Forwards secondary taps to the activity's onSecondaryClick.
 */
final class LoginSecondaryClickListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginSecondaryClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.onSecondaryClick();
    }
}
