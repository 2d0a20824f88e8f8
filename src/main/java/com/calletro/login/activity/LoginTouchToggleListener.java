/*
 * Opens the login screen's country picker when a touch is lifted and consumes that event. Down and
 * move events return false and keep their default handling.
 */
package com.calletro.login.activity;

import android.view.MotionEvent;
import android.view.View;

final class LoginTouchToggleListener implements View.OnTouchListener {
    private LoginActivity activity;

    LoginTouchToggleListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        LoginActivity.showCountryPicker(this.activity);
        return true;
    }
}
