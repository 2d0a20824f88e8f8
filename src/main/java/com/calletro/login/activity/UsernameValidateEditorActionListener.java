/*
 * Handles the keyboard action in the OTP fields. Done submits when the code is complete and
 * otherwise moves focus on from the current field to the next empty one.
 */
package com.calletro.login.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class UsernameValidateEditorActionListener implements TextView.OnEditorActionListener {
    private UsernameValidateActivity activity;

    UsernameValidateEditorActionListener(UsernameValidateActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (UsernameValidateActivity.isOtpComplete(this.activity)) {
                this.activity.submitOtp();
            } else {
                UsernameValidateActivity.focusNextEmptyField(this.activity, this.activity.getCurrentFocus());
            }
        }
        // Returning true for every action id consumes them all, so no default editor handling
        // runs, even for actions other than Done.
        return true;
    }
}
