/*
 * Fetches the app's tag list from the Appoxee SDK on a background thread and hands it to a
 * listener on the main thread. fetchAppTags stores any exception in the error field, and
 * deliverResult, run from onPostExecute, sends either the list or that error.
 */
package com.calletro.identityservice.push;

import android.os.AsyncTask;

import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.appoxee.Appoxee;

import java.util.ArrayList;

public class AppTagsTask extends AsyncTask <Void, Void, ArrayList<String>> {
	public static final String TAG = AppTagsTask.class.getSimpleName();

	private AsyncTaskListener<ArrayList<String>> listener;
	private Exception error;
	
	public AppTagsTask(AsyncTaskListener<ArrayList<String>> pListener) {
		listener = pListener;
	}
	
	protected ArrayList<String> fetchAppTags(Void... params) {
		ArrayList<String> tags = null;
		try{
			tags = Appoxee.getTagList();
			String msg=  (tags == null) ? "{Empty}" : tags.toString();
			APLogger.debug(TAG, "Got App Tags List - " + msg);
		} catch (Exception ex) {
			error = new APException(ex);
		}

		return tags;
	}
	
	protected void deliverResult(ArrayList<String> result) {
		super.onPostExecute(result);
		
		APLogger.debug(TAG, "onPostExecute, result= " + result);
		
		// A null list with no error still reaches the listener as a successful null result.
		if (error == null) {
			listener.onTaskComplete(result);
		} else {
			listener.handleException(error);
		}
	}
	
	@Override
	protected ArrayList<String> doInBackground(Void... params) {
		return fetchAppTags(params);
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		deliverResult(result);
	}

}
