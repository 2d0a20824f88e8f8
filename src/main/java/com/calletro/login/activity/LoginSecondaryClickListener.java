/*
 * Holds only the owning login activity and passes it to the static openSignUp helper on every tap,
 * whichever view was tapped.
 */
package com.calletro.login.activity;

import android.view.View;

/**
 * Forwards secondary taps to the sign-up screen.
 */
final class LoginSecondaryClickListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginSecondaryClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        LoginActivity.openSignUp(this.activity);
    }
}
