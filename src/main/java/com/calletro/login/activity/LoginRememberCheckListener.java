/*
 * Copies every checked-state change of a compound button into the login activity's rememberMe
 * field, so the field always holds the latest toggle.
 */
package com.calletro.login.activity;

import android.widget.CompoundButton;

final class LoginRememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    private LoginActivity activity;

    LoginRememberCheckListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.activity.rememberMe = isChecked;
    }
}
