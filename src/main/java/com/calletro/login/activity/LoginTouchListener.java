/*
 * Gives the touched login input focus and the soft keyboard when a touch is lifted and no login is
 * running. Otherwise the touch returns false and passes on to default handling.
 */
package com.calletro.login.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class LoginTouchListener implements View.OnTouchListener {
    private LoginActivity activity;

    LoginTouchListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || LoginActivity.isLoginInProgress(this.activity)) {
            return false;
        }
        // requestFocus has no effect on a view that cannot take focus, so both inputs are made
        // focusable first. The touched view is cast to EditText, so this listener belongs only on
        // EditText views.
        this.activity.usernameInput.setFocusable(true);
        this.activity.usernameInput.setFocusableInTouchMode(true);
        this.activity.passwordInput.setFocusable(true);
        this.activity.passwordInput.setFocusableInTouchMode(true);
        ((EditText) view).requestFocus();
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput((EditText) view, InputMethodManager.SHOW_IMPLICIT);
        return true;
    }
}
