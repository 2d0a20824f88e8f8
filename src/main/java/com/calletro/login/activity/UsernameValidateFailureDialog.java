/*
 * Reports a failed OTP submission. It hides loading, shows a "Submission failed" dialog with the
 * given message, and re-enables the next button so the code can be sent again.
 */
package com.calletro.login.activity;

import android.support.v7.app.AlertDialog;

import com.calletro.login.LoginResources;

final class UsernameValidateFailureDialog implements Runnable {
    private UsernameValidateActivity activity;
    private String message;

    UsernameValidateFailureDialog(UsernameValidateActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public final void run() {
        this.activity.hideLoading();
        new AlertDialog.Builder(this.activity, LoginResources.LoginStyles.KweseLoginDialog).setTitle("Submission failed").setMessage(this.message).setPositiveButton(android.R.string.ok, null).show();
        this.activity.nextButton.setEnabled(true);
    }
}
