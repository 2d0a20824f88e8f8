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

    /**
     * Touches views, so it must run on the main thread. Re-enables next so the reset can be
     * retried.
     */
    public final void run() {
        this.activity.hideLoading();
        new AlertDialog.Builder(this.activity, LoginResources.LoginStyles.KweseLoginDialog).a("Reset password failed").b(this.message).a(android.R.string.ok, null).c();
        this.activity.nextButton.setEnabled(true);
    }
}
