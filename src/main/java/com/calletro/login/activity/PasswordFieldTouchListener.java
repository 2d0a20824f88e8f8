package com.calletro.login.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Acts only when the finger lifts and consumes that event. Other touch phases return false so
 * default handling runs.
 */
final class PasswordFieldTouchListener implements View.OnTouchListener {
    private UpdatePasswordActivity activity;

    PasswordFieldTouchListener(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean r = false;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            r = true;

            UpdatePasswordActivity.enableInputs(this.activity, true);

            ((EditText) v).requestFocus();

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput((EditText) v, InputMethodManager.SHOW_IMPLICIT);
        }

        return r;
    }
}
