/*
 * Adds a tag to the device on the identity service with a PUT, or removes it with a DELETE, and
 * reports success or failure to a listener. The URL holds the stored UUID and the tag, with the
 * device token as a query parameter. Failures with a 5xx status are resent up to four times before
 * the listener sees the failure, and any response body is reported as true.
 */
package com.calletro.identityservice.push;

import android.net.Uri;

import com.calletro.app.CustomApplication;
import com.calletro.identityservice.AISUtil;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

public class TagRequest {
	
	public static final String TAG = TagRequest.class.getSimpleName();
	public static final String TAG_REGISTER_URI = AISUtil.getHostUrl() + "devices/{{UUID}}/tags/{{TAG}}.json";
	private int retriesLeft = 4;
	private String queryUrl;
	private boolean delete;
	private AsyncTaskListener<Boolean> listener;
	
	public TagRequest(String tag, boolean deleteTag, AsyncTaskListener<Boolean> listener){
		queryUrl = TAG_REGISTER_URI.replace("{{UUID}}", AISUtil.getUUID(CustomApplication.getAppContext()));
		queryUrl = queryUrl.replace("{{TAG}}", tag);
		delete = deleteTag;
		
		APLogger.debug(TAG, "queryUrl:: "+queryUrl);
		// Added after the URL is logged, so the token never appears in the log.
		queryUrl += "?device[token]=" + Uri.encode(AISUtil.getDeviceAuthToken(CustomApplication.getAppContext()));
		this.listener = listener;
	}
	
	private void send() {
		new HttpTask(queryUrl, delete ? HttpTask.ActionType.DELETE: HttpTask.ActionType.PUT,
				ServerUtil.EncodingFormat.Default, new AsyncTaskListener<String>() {

					@Override
					public void onTaskStart() {
					}

					@Override
					public void onTaskComplete(String result) {
						handleResult(result);
					}

					@Override
					public void handleException(Exception e) {
						APException.APConnectionException ace = new APException.APConnectionException(e);
						if(!retryOnServerError(ace)){
							listener.handleException(ace);
						}
					}

					public void handleResult(String result) {
						APLogger.debug(TAG, "result:: " + result);
						listener.onTaskComplete(true);
					}
				}).execute();

	}

	public void start() {
		send();
	}

	protected boolean retryOnServerError(APException.APConnectionException e) {
		boolean retry = false;
		// Counts 4 down to 1 pass the test, so a tag request is sent at most five times; once a
		// resend is made, the current failure is not reported.
		if ((retriesLeft--) > 0 && e.getStatusCode() >= 500) {
			// retry on 5xx errors            		
			APLogger.debug(TAG, "retry:: " + e.getMessage());
			send();            		
			retry = true;
		}

		return retry;
	}

}
