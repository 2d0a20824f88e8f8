package com.calletro.util.push;

import com.calletro.util.APLogger;
import com.appoxee.b_2;

public class APAppoxeeObserver implements b_2{
	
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
