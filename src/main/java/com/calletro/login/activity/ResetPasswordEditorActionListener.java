/*
 * Submits the reset request from the keyboard's Done action, but only once validateInput passes.
 */
package com.calletro.login.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ResetPasswordEditorActionListener implements TextView.OnEditorActionListener {
    private ResetPasswordActivity activity;

    ResetPasswordEditorActionListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        // Failed validation returns true, which consumes Done, so the default keyboard handling is
        // skipped.
        if (!this.activity.validateInput()) {
            return true;
        }
        // After submitting, returning false lets the default Done handling proceed.
        this.activity.submit();
        return false;
    }
}
