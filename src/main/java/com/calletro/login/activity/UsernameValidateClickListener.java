/*
 * Submits the OTP when every field is filled. Otherwise it moves focus from the tapped view to the
 * next empty field instead of submitting.
 */
package com.calletro.login.activity;

import android.view.View;

final class UsernameValidateClickListener implements View.OnClickListener {
    private UsernameValidateActivity activity;

    UsernameValidateClickListener(UsernameValidateActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (UsernameValidateActivity.isOtpComplete(this.activity)) {
            this.activity.submitOtp();
        } else {
            UsernameValidateActivity.focusNextEmptyField(this.activity, view);
        }
    }
}
