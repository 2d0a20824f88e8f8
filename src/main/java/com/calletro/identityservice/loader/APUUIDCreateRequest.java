/*
 * Registers the device with the identity service for a bucket and stores the returned id and token
 * as the app's UUID and device auth token. The constructor builds the query from device and app
 * details plus the hashed seed from AISUtil.getUUIDSeed, and loadBean runs the request only when
 * that seed exists. On success, handleLoadResult saves both values through AISUtil before building
 * the response that getBean returns.
 */
package com.calletro.identityservice.loader;

import android.content.Context;

import com.calletro.identityservice.AISUtil;
import com.calletro.identityservice.exception.APDeviceIdException;
import com.calletro.identityservice.model.APUUIDCreateResponse;
import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.loader.json.APLoader;
import com.calletro.model.APModel;
import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

public class APUUIDCreateRequest extends APLoader {
	public static final String UUID_REQUEST_URI = "buckets/{{bucket_id}}/devices.json";
	
	protected String id;
	protected String token;
	transient APUUIDCreateResponse response;
	transient boolean uuidAvailable;
	transient Context context;

	public APUUIDCreateRequest(Context pContext, AsyncTaskListener<APUUIDCreateResponse> pListener, String bucketId) {
		super(pListener, true);
		context = pContext;
		queryUrl = AISUtil.getHostUrl()  + UUID_REQUEST_URI;
		queryUrl = queryUrl.replace("{{bucket_id}}", bucketId);
		queryUrl += "?device[device_model]=" + OSUtil.getDeviceModel();
		queryUrl += "&device[os_type]=android";
		queryUrl += "&device[os_version]=" + OSUtil.getAPIVersion();
		queryUrl += "&device[bundle_id]=" + APLoader.getAISBundleId();
		queryUrl += "&device[bundle_version]=" + OSUtil.getAppVersion(context);
		queryUrl += "&device[store]=" + APLoaderRequestsHelper.getStoreValue();
		String uuidSeed = AISUtil.getUUIDSeed(context); 
		// With no seed the URL carries the text "null", but loadBean never sends it in that case.
		uuidAvailable = (uuidSeed != null);
		queryUrl += "&device[uuid]=" + uuidSeed;
		APLogger.debug(APUUIDCreateRequest.class.getSimpleName(), queryUrl);
	}

	public void post() {		
		loadBean();
	}

	@Override
	protected void handleLoadResult(APLoader pLoader) {
		String id = ((APUUIDCreateRequest)pLoader).id;
		String token =((APUUIDCreateRequest)pLoader).token;
		
		// Saved under the keys for the current server type, so later requests read these values
		// back through AISUtil.
		AISUtil.setUUID(context, id);
		AISUtil.setDeviceAuthToken(context, token);

		response = ((APUUIDCreateRequest) pLoader).response = new APUUIDCreateResponse(id, token);
	}

	
	@Override
	public APModel getBean() {
		return response;
	}

	@Override
	public void loadBean() {
		// Without a seed the listener gets an APDeviceIdException instead of a network call.
		if (uuidAvailable) {			
			super.loadBean();
		} else {
			asyncTaskListener.handleException(new APDeviceIdException());
		}
	}

}
