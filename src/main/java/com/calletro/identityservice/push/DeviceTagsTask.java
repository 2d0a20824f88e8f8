/*
 * Loads the tags set on this device from the Appoxee SDK in doInBackground and reports them from
 * onPostExecute. Any exception from the SDK is stored in error rather than thrown, and
 * deliverResult checks that field to choose between onTaskComplete and handleException.
 */
package com.calletro.identityservice.push;

import android.os.AsyncTask;

import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.appoxee.Appoxee;

import java.util.ArrayList;

public class DeviceTagsTask extends AsyncTask<Void, Void, ArrayList<String>> {
	public static final String TAG = DeviceTagsTask.class.getSimpleName();

	private AsyncTaskListener<ArrayList<String>> listener;

	/**
	 * Written only in the background step and read in onPostExecute; AsyncTask makes background
	 * writes visible there.
	 */
	private Exception error;

	public DeviceTagsTask(AsyncTaskListener<ArrayList<String>> pListener) {
		listener = pListener;
	}

	protected ArrayList<String> fetchDeviceTags(Void... params) {
		ArrayList<String> tags = null;
		try {
			tags = Appoxee.getDeviceTags();
			String msg = (tags == null) ? "{empty}" : tags.toString();
			APLogger.debug(TAG, "Got Device Tag List = " + msg);

		} catch(Exception ex) {
			error = new APException(ex);
		}

		return tags;
	}

	protected void deliverResult(ArrayList<String> result) {
		super.onPostExecute(result);

		APLogger.debug(TAG, "onPostExecute, result= " + result);

		if (error == null) {
			listener.onTaskComplete(result);
		} else {
			listener.handleException(error);
		}
	}

	@Override
	protected ArrayList<String> doInBackground(Void... params) {
		return fetchDeviceTags(params);
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		deliverResult(result);
	}

}
