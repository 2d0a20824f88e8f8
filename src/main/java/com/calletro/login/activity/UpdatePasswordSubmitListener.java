package com.calletro.login.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class UpdatePasswordSubmitListener implements TextView.OnEditorActionListener {
    private UpdatePasswordActivity activity;

    UpdatePasswordSubmitListener(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Both conditions must hold before submitting; if either fails, the event is consumed
            // and nothing is sent.
            if (!UpdatePasswordActivity.isOtpComplete(this.activity) || !this.activity.validatePassword()) {
                UpdatePasswordActivity.focusNextEmptyField(this.activity, v);
                return true;
            }
            // Only the Done action is handled. A failed check consumes it, while a successful
            // submit returns false and leaves the default editor action in place.
            this.activity.submitPassword();
        }

        return false;
    }
}
