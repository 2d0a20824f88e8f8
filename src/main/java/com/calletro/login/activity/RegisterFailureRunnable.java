/*
 * Shows a fixed login-failure dialog on the register screen after hiding the loading indicator,
 * then re-enables the submit button so another attempt can be made.
 */
package com.calletro.login.activity;

import android.support.v7.app.AlertDialog;

import com.calletro.login.LoginResources;

final class RegisterFailureRunnable implements Runnable {
    private RegisterActivity activity;

    RegisterFailureRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.hideLoading();
        new AlertDialog.Builder(this.activity, LoginResources.LoginStyles.KweseLoginDialog).setTitle("Login failed").setMessage("Please try to log in again!").setPositiveButton(android.R.string.ok, null).show();
        this.activity.submitButton.setEnabled(true);
    }
}
