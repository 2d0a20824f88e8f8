package com.calletro.login.activity;

import android.view.View;

/**
 * Same gate as the editor Done action. A failed check stops here, and only a passing one submits.
 */
final class UpdatePasswordClickListener implements View.OnClickListener {
    private UpdatePasswordActivity activity;

    UpdatePasswordClickListener(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        if (!UpdatePasswordActivity.isOtpComplete(this.activity) || !this.activity.validatePassword()) {
            UpdatePasswordActivity.focusNextEmptyField(this.activity, v);
            return;
        }
        this.activity.submitPassword();
    }
}
