package com.calletro.login.activity;

import android.view.View;

final class UsernameValidateClickListener implements View.OnClickListener {
    private UsernameValidateActivity activity;

    UsernameValidateClickListener(UsernameValidateActivity activity) {
        this.activity = activity;
    }

    /**
     * Submits only when every code field is filled; otherwise the search for an empty field starts
     * from the clicked view.
     */
    public final void onClick(View view) {
        if (this.activity.isOtpComplete()) {
            this.activity.submitOtp();
        } else {
            this.activity.focusEmptyOtpField(view);
        }
    }
}
