/*
 * Submits the registration from the keyboard's Done action, but only once the inputs validate.
 */
package com.calletro.login.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class RegisterEditorActionListener implements TextView.OnEditorActionListener {
    private RegisterActivity activity;

    RegisterEditorActionListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        // Invalid input returns true, which consumes Done, so the default action is skipped and
        // the user can correct the fields.
        if (!this.activity.validateInputs()) {
            return true;
        }
        // After submit, returning false lets the platform's default Done handling run.
        this.activity.submit();
        return false;
    }
}
