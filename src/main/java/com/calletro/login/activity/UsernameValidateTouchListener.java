package com.calletro.login.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class UsernameValidateTouchListener implements View.OnTouchListener {
    private UsernameValidateActivity activity;

    UsernameValidateTouchListener(UsernameValidateActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // Acts on touch-up only (action 1). The inputs are made focusable first, since
        // requestFocus fails on a view that is not focusable.
        if (event.getAction() != 1) {
            return false;
        }
        this.activity.setInputsFocusable(true);
        ((EditText) view).requestFocus();
        ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput((EditText) view, 1);
        return true;
    }
}
