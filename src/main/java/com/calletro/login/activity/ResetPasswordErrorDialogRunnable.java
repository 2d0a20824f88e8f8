/*
 * Reports a failed password reset. It hides loading, shows a "Reset password failed" dialog with
 * the given message, and re-enables the next button for another try. It builds views, so it must
 * run on the UI thread.
 */
package com.calletro.login.activity;

import android.support.v7.app.AlertDialog;

import com.calletro.login.LoginResources;

final class ResetPasswordErrorDialogRunnable implements Runnable {
    private ResetPasswordActivity activity;
    private String message;

    ResetPasswordErrorDialogRunnable(ResetPasswordActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public final void run() {
        this.activity.hideLoading();
        new AlertDialog.Builder(this.activity, LoginResources.LoginStyles.KweseLoginDialog).setTitle("Reset password failed").setMessage(this.message).setPositiveButton(android.R.string.ok, null).show();
        this.activity.nextButton.setEnabled(true);
    }
}
