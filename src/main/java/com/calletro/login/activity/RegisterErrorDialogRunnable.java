/*
 * Reports a registration error on the UI. It hides the loading indicator, shows a "Registration
 * failed" dialog with the given message, and re-enables the submit button so the user can retry.
 */
package com.calletro.login.activity;

import android.support.v7.app.AlertDialog;

import com.calletro.login.LoginResources;

final class RegisterErrorDialogRunnable implements Runnable {
    private RegisterActivity activity;
    private String message;

    RegisterErrorDialogRunnable(RegisterActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public final void run() {
        this.activity.hideLoading();
        new AlertDialog.Builder(this.activity, LoginResources.LoginStyles.KweseLoginDialog).setTitle("Registration failed").setMessage(this.message).setPositiveButton(android.R.string.ok, null).show();
        this.activity.submitButton.setEnabled(true);
    }
}
