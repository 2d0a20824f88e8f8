/*
 * Handles incoming GCM intents on the IntentService worker thread, sorting each one by message
 * type into error, deleted-messages or message handling. Only a normal message reaches the app's
 * push events handler; the other two types are only logged, and unknown types are ignored. The
 * wake lock is released for every intent, including ones with no extras.
 */
package com.calletro.util.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.identityservice.push.APGCMBroadcastReciever;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class APGCMIntentService extends IntentService {
	
	protected static final String TAG = "APGCMIntentService";

	public APGCMIntentService() {
		// The string passed to IntentService names its worker thread.
		super(AppData.getProperty("googleApiProjectNumber"));
	}
	
	/**
	 * Uses GCM's own message type first, and falls back to the intent's action when that type is
	 * empty.
	 */
	private String getMessageType(Intent intent) {
		GoogleCloudMessaging googleCloudMessaging = GoogleCloudMessaging.getInstance(this);
		String messageType = googleCloudMessaging.getMessageType(intent);
		if (StringUtil.isEmpty(messageType)){
			messageType = intent.getAction();
		}
		return messageType;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null && !extras.isEmpty()) {
			// Could be GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
			// Could be GoogleCloudMessaging.MESSAGE_TYPE_DELETED
			// Could be GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
			String messageType = getMessageType(intent);
			
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				onError(this, extras);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				onDeletedMessages(this, extras);

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				onMessage(this, intent);
			}
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		APGCMBroadcastReciever.completeWakefulIntent(intent);
	}

	protected void onDeletedMessages(Context context, Bundle extras) {
		Log.i(TAG, "Deleted messages on server: " + extras.toString());
	}

	public void onError(Context context, Bundle extras) {
		Log.i(TAG, "Received error: " + extras.toString());
	}

	/**
	 * Receives the whole Intent, not just its extras, and passes it on unchanged.
	 */
	protected void onMessage(Context context, Intent extras) {
		Log.i(TAG, "Received message. Extras: " + extras.getExtras());
		APDynamicConfiguration.getPushEventsHandler().onMessage(context,extras);
	}
}
