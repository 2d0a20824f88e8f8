/*
 * Receives push registration and message-update events and only logs them, with failures at error
 * level and completions at debug level.
 */
package com.calletro.util.push;

import com.calletro.util.APLogger;
import com.appoxee.AppoxeeObserver;

public class APAppoxeeObserver implements AppoxeeObserver{
	
	private static String TAG = "AppoxeeObserver";

	@Override
	public void onRegistrationCompleted() {
		APLogger.debug(TAG, "onRegistrationCompleted");

	}

	@Override
	public void onRegistrationFailure() {
		APLogger.error(TAG, "onRegistrationFailure");
	}

	@Override
	public void onMessagesUpdateCompleted() {
		APLogger.debug(TAG, "onMessagesUpdateCompleted");
	}

	@Override
	public void onGeoRegistrationFailure() {
		APLogger.error(TAG, "onGeoRegistrationFailure");
	}
	

}
