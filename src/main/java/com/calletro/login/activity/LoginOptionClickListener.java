package com.calletro.login.activity;

import android.view.View;

/**
 * Forwards option taps to the password reset screen.
 */
final class LoginOptionClickListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginOptionClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        LoginActivity.openResetPassword(this.activity);
    }
}
