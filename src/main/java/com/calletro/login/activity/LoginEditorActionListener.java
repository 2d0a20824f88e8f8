/*
 * Handles the keyboard's Done action on the login form. Invalid input consumes the event so the
 * keyboard stays open. Valid input calls attemptLogin and returns false, so default Done handling
 * still runs.
 */
package com.calletro.login.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener
{
	private LoginActivity activity;
	
	LoginEditorActionListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            if (!activity.validateInputs())
            {
            	return true;
            }
            activity.attemptLogin();
        }
        return false;
    }
}
