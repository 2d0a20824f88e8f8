/*
 * Tells the identity service the device's push registration id with a PUT, authenticated by the
 * stored UUID and device token, and records success locally. On success it marks the device as
 * registered in a dedicated SharedPreferences file with an expiry time and calls
 * PushUtil.setRegisterOnServer. Failures with a 5xx status are resent while retries remain, and
 * all other failures are only logged. No listener is involved, so callers learn nothing of the
 * outcome.
 */
package com.calletro.identityservice.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.calletro.app.CustomApplication;
import com.calletro.identityservice.AISUtil;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.push.PushUtil;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

import java.sql.Timestamp;

public class GcmDeviceRegistrar {
	
	public static final String TAG = GcmDeviceRegistrar.class.getSimpleName();
	/**
	 * Evaluated once at class load, so the host is fixed for the life of the process.
	 */
	public static final String GCM_REGISTER_URI = AISUtil.getHostUrl() + "devices/{{UUID}}.json?device[gcm_registration_id]={{REG_ID}}";
	private int retriesLeft = 4;
	private String queryUrl;
	
	public GcmDeviceRegistrar(String regId){
		// A UUID must already be stored here, since String.replace throws NullPointerException for
		// a null replacement.
		queryUrl = GCM_REGISTER_URI.replace("{{UUID}}", AISUtil.getUUID());
		queryUrl = queryUrl.replace("{{REG_ID}}", regId);
		APLogger.debug(TAG, "queryUrl:: "+queryUrl);
		// The token is appended after logging, so it stays out of the log.
		queryUrl += "&device[token]=" + Uri.encode(AISUtil.getDeviceAuthToken(CustomApplication.getAppContext()));
	}
	
	private void send() {
		new HttpTask(queryUrl, HttpTask.ActionType.PUT,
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
						if(retryOnServerError(ace))
						{
							return;
						}
						Log.e(TAG, "GCM registration on server failed: " + ace.getMessage(), e);
						
						
						
					}

					public void handleResult(String result) {
						APLogger.debug(TAG, "result:: " + result);
						
						//* store in local prefs
						
						storeRegistrationStatus(CustomApplication.getAppContext(), true);
						PushUtil.setRegisterOnServer();
					}
				}).execute();

	}
	
	private static SharedPreferences getRegistrarPrefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm",Context.MODE_PRIVATE);
	}
	
	public static long getRegisterOnServerLifespan(Context context) {
		SharedPreferences prefs = getRegistrarPrefs(context);		
		// Falls back to seven days: 7*24*60*60*1000 = 604800000 ms.
		return prefs.getLong("onServerLifeSpan", 7L * 24L * 60L * 60L * 1000L);
	}
	
	public void start() {
		send();
	}
	
	protected void storeRegistrationStatus(Context context, boolean registered) {
		final SharedPreferences prefs = getRegistrarPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("onServer", registered);
		// For example, a registration at time T with the default lifespan expires at T + 604800000
		// ms.
		long expirationTime = System.currentTimeMillis()
				+ getRegisterOnServerLifespan(context);		
		Log.v("GCMRegistrar",
				"Setting registeredOnServer status as "
						+ registered + " until "
						+ new Timestamp(expirationTime));
		editor.putLong("onServerExpirationTime", expirationTime);
		editor.commit();
	}
	
	protected boolean retryOnServerError(APException.APConnectionException e) {
		boolean retry = false;
		// The post-decrement lets counts 4, 3, 2 and 1 pass, so there are up to four resends; the
		// counter drops on every failure, including non-5xx ones.
		if ((retriesLeft--) > 0 && e.getStatusCode() >= 500) {
			// retry on 5xx errors            		
			APLogger.debug(TAG, "retry:: " + e.getMessage());
			send();            		
			retry = true;
		}

		return retry;
	}

}
