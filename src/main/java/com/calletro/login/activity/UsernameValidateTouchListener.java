package com.calletro.login.activity;

import android.content.Context;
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
        // Acts on touch-up only. The inputs are made focusable first, since requestFocus fails
        // on a view that is not focusable.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        this.activity.setInputsFocusable(true);
        ((EditText) view).requestFocus();
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput((EditText) view, InputMethodManager.SHOW_IMPLICIT);
        return true;
    }
}
