/*
 * Sends one PUT to the identity service that records a last-used timestamp for a device, either
 * the feed one or the cm one, and reports the outcome through an AsyncTaskListener<Boolean>. The
 * constructor builds the URL and the single form parameter, and start sends it through HttpTask.
 * Any response body counts as success, while any failure reaches the listener as an
 * APConnectionException without a retry.
 */
package com.calletro.identityservice;

import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;

public class DeviceLastUsedRequest {
	
	/**
	 * Built once at class load, so the host reflects the server type at that moment.
	 */
	public static final String URL = AISUtil.getHostUrl() + "devices/{{device_id}}.json";
	public static final String CM_PARAM = "device[cm_last_used_at]";
	public static final String FEED_PARAM = "device[feed_last_used_at]";
	public static final String TAG = DeviceLastUsedRequest.class.getSimpleName();
	private int retriesLeft = 4;
	private String queryUrl;
	private HashMap<String, String> queryParams = new HashMap<String, String>();
	private long lastUsedAt;
	private AsyncTaskListener<Boolean> listener;
	
	/**
	 * isFeed is unboxed, so it must not be null; the timestamp is sent as its decimal string, e.g.
	 * 1500 becomes "1500".
	 */
	public DeviceLastUsedRequest(String deviceId, long lastUsedAt, Boolean isFeed, AsyncTaskListener<Boolean> listener){
		queryUrl = URL.replace("{{device_id}}", deviceId);
		this.lastUsedAt = lastUsedAt;
		APLogger.debug(TAG, "queryUrl:: "+queryUrl);
		if (isFeed) {
			queryParams.put(FEED_PARAM, lastUsedAt+"");
		} else {
			queryParams.put(CM_PARAM, lastUsedAt+"");
		}
		this.listener = listener;
	}

	private void send() {
		new HttpTask(queryUrl, HttpTask.ActionType.PUT,
				ServerUtil.EncodingFormat.Default, queryParams, new AsyncTaskListener<String>() {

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
						listener.handleException(ace);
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
	
	

}
