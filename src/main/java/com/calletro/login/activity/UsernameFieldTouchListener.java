package com.calletro.login.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Enables typing only on finger-up and only when isInitialFlagSet returns false. Otherwise the touch
 * goes to default handling.
 */
final class UsernameFieldTouchListener implements View.OnTouchListener {
    private UsernameCheckActivity activity;

    UsernameFieldTouchListener(UsernameCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean r = false;

        if (event.getAction() == MotionEvent.ACTION_UP && !UsernameCheckActivity.isInitialFlagSet(this.activity)) {
            r = true;

            // requestFocus does nothing on a non-focusable view, so both fields are made focusable
            // first.
            this.activity.usernameInput.setFocusable(true);
            this.activity.usernameInput.setFocusableInTouchMode(true);
            this.activity.accountInput.setFocusable(true);
            this.activity.accountInput.setFocusableInTouchMode(true);

            ((EditText) v).requestFocus();

            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput((EditText) v, InputMethodManager.SHOW_IMPLICIT);
        }

        return r;
    }
}
