/*
 * On a lifted touch, makes all four register inputs focusable, focuses the touched field and asks
 * for the soft keyboard. Other touch actions return false and pass on. Unlike LoginTouchListener,
 * it does not check whether a request is in progress.
 */
package com.calletro.login.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class RegisterTouchListener implements View.OnTouchListener {
    private RegisterActivity activity;

    RegisterTouchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // requestFocus fails on a view that cannot take focus, so each input is made focusable in
        // both normal and touch mode first.
        this.activity.passwordInput.setFocusable(true);
        this.activity.passwordInput.setFocusableInTouchMode(true);
        this.activity.emailInput.setFocusable(true);
        this.activity.emailInput.setFocusableInTouchMode(true);
        this.activity.nameInput.setFocusable(true);
        this.activity.nameInput.setFocusableInTouchMode(true);
        this.activity.surnameInput.setFocusable(true);
        this.activity.surnameInput.setFocusableInTouchMode(true);
        ((EditText) view).requestFocus();
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput((EditText) view, InputMethodManager.SHOW_IMPLICIT);
        // The casts assume this listener is set only on EditText views. Returning true consumes
        // the touch.
        return true;
    }
}
