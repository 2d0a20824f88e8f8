/*
 * Adds or removes a list of Appoxee device tags off the main thread and reports the SDK's boolean
 * result to a listener. When Appoxee is not ready, registerTags records an error instead of
 * calling the SDK, and deliverResult sends that error to handleException. Otherwise the result,
 * true or false, goes to onTaskComplete.
 */
package com.calletro.identityservice.push;

import android.os.AsyncTask;

import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.appoxee.Appoxee;

import java.util.ArrayList;

public class TagRegisterTask extends AsyncTask <Void, Void, Boolean> {
	private ArrayList<String> tags;
	private boolean register;
	private AsyncTaskListener<Boolean> listener;

	private Exception error;

	public TagRegisterTask(ArrayList<String> pTags, AsyncTaskListener<Boolean> pListener, boolean pRegister) {
		this.listener = pListener;
		this.tags = pTags;
		this.register = pRegister;
	}

	protected Boolean registerTags(Void... params) {

		boolean success = false;

		if (Appoxee.isReady()) {
			try {
				// register picks add (true) or remove (false); success stays false if the call
				// throws.
				success = (register ? Appoxee.addTagsToDevice(tags) : Appoxee.removeTagsFromDevice(tags));
			}
			catch (Exception ex) {
				error = new APException(ex);
			}
		} else {
			error = new APException(new Exception("Appoxee is not ready"));
		}

		return success;
	}

	protected void deliverResult(Boolean result) {
		super.onPostExecute(result);
		APLogger.debug("AppoxeePushTagRegisterRequest", "onPostExecute, result= " + result);

		if (error == null) {
			listener.onTaskComplete(result);
		} else {
			listener.handleException(error);
		}
	}


	@Override
	protected Boolean doInBackground(Void... params) {
		return registerTags(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		deliverResult(result);
	}
}
