/*
 * Opens the reset screen's country picker when a touch is lifted and consumes that event. Any
 * other touch action returns false and keeps its default handling.
 */
package com.calletro.login.activity;

import android.view.MotionEvent;
import android.view.View;

final class ResetPasswordTouchToggleListener implements View.OnTouchListener {
    private ResetPasswordActivity activity;

    ResetPasswordTouchToggleListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        ResetPasswordActivity.showCountryPicker(this.activity);
        return true;
    }
}
