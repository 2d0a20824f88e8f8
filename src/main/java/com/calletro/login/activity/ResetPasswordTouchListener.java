/*
 * On a lifted touch, makes the username input focusable, focuses the touched field and shows the
 * soft keyboard, then returns true. Other actions return false and pass on.
 */
package com.calletro.login.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ResetPasswordTouchListener implements View.OnTouchListener {
    private ResetPasswordActivity activity;

    ResetPasswordTouchListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // Focus requests fail on a view that cannot take focus, so this runs first. The touched
        // view must be an EditText for the casts below.
        this.activity.usernameInput.setFocusable(true);
        this.activity.usernameInput.setFocusableInTouchMode(true);
        ((EditText) view).requestFocus();
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput((EditText) view, InputMethodManager.SHOW_IMPLICIT);
        return true;
    }
}
