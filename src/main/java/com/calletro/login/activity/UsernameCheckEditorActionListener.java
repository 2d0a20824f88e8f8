/*
 * Handles the Done action on the registration screen's last field. Invalid input is consumed so
 * the keyboard stays open. Valid input calls checkUsername and returns false, so default Done
 * handling still runs.
 */
package com.calletro.login.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class UsernameCheckEditorActionListener implements TextView.OnEditorActionListener
{
	private UsernameCheckActivity activity;
	
	UsernameCheckEditorActionListener(UsernameCheckActivity activity)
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
            activity.checkUsername();
        }
        return false;
    }
}
