package com.calletro.login.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    private UpdatePasswordActivity activity;

    PasswordEditorActionListener(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // True consumes the action and blocks Done or Next while validation fails. Any other case
        // falls through to the default behaviour.
        return (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) && !activity.validatePassword();
    }
}
