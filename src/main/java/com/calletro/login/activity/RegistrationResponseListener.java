/*
 * Reacts to the result of the username reservation request. HTTP 200 or 201 posts
 * UsernameCheckNavigateTask to the activity's main looper. A 409 gets its own message through
 * showError. Any other status, and any exception, shows the generic failure through showError.
 */
package com.calletro.login.activity;

import android.os.Handler;

import com.calletro.util.asynctask.AsyncTaskListener;

import java.net.HttpURLConnection;

import okhttp3.Response;

final class RegistrationResponseListener implements AsyncTaskListener
{
	private UsernameCheckActivity activity;
	
	RegistrationResponseListener(UsernameCheckActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void onTaskStart()
    {
    }

    @Override
    public final void handleException(Exception ex)
    {
        activity.showError("Customer registration failed!");
    }

    @Override
    public final void onTaskComplete(Object response)
    {
        // The result must be an OkHttp Response; any other object makes this cast throw
        // ClassCastException.
        Response r = (Response) response;
        if ((r.code() == HttpURLConnection.HTTP_OK) || (r.code() == HttpURLConnection.HTTP_CREATED))
        {
        	new Handler(activity.getMainLooper()).post(new UsernameCheckNavigateTask(activity));
        }
        else if (r.code() == HttpURLConnection.HTTP_CONFLICT)
        {
        	activity.showError("Username already exists.");
        }
        else
        {
            r.code();
            activity.showError("Customer registration failed!");
        }
    }
}
