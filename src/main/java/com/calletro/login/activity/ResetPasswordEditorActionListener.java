package com.calletro.login.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class ResetPasswordEditorActionListener implements TextView.OnEditorActionListener {
    private ResetPasswordActivity activity;

    ResetPasswordEditorActionListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Invalid input consumes "done" and keeps the keyboard open. A valid submit returns false,
     * leaving the default handling to run.
     */
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // 6 is the IME "done" action
        if (actionId != 6) {
            return false;
        }
        if (!this.activity.validateInput()) {
            return true;
        }
        this.activity.submit();
        return false;
    }
}
