/*
 * Shows a registration failure on the username screen. It stops the loading state, shows the given
 * message in a dialog whose OK button only closes it, and re-enables the Next button so the user
 * can retry.
 */
package com.calletro.login.activity;

import android.support.v7.app.AlertDialog;

import com.calletro.login.LoginResources;

final class RegistrationFailedRunnable implements Runnable
{
	private UsernameCheckActivity activity;
	private String message;
	
	RegistrationFailedRunnable(UsernameCheckActivity activity, String message)
	{
		this.activity = activity;
		this.message = message;
	}
	
    @Override
    public final void run()
    {
    	activity.hideLoading();
        new AlertDialog.Builder(activity, LoginResources.LoginStyles.KweseLoginDialog)
                .setTitle("Registration failed")
                .setMessage(this.message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        activity.nextButton.setEnabled(true);
    }
}
