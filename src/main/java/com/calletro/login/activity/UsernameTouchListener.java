package com.calletro.login.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes only finger-up and calls showCountryPicker once per tap. Down and move are not consumed.
 */
final class UsernameTouchListener implements View.OnTouchListener {
    private UsernameCheckActivity activity;

    UsernameTouchListener(UsernameCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean r = false;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            r = true;

            UsernameCheckActivity.showCountryPicker(this.activity);
        }

        return r;
    }
}
