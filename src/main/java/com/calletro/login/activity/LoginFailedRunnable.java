/*
 * Runs on the main thread. It ends the loading state, shows a login failure dialog whose OK button
 * only closes it, and re-enables the login button for another try.
 */
package com.calletro.login.activity;

import android.support.v7.app.AlertDialog;

import com.calletro.login.LoginResources;

final class LoginFailedRunnable implements Runnable
{
	private LoginActivity activity;
	
	LoginFailedRunnable(LoginActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void run()
    {
    	activity.hideLoading();
        new AlertDialog.Builder(activity, LoginResources.LoginStyles.KweseLoginDialog)
                .setTitle("Login failed")
                .setMessage("Your credentials are wrong!")
                .setPositiveButton(android.R.string.ok, null)
                .show();
        activity.loginButton.setEnabled(true);
    }
}
