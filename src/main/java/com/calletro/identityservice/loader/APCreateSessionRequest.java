/*
 * Requests a new session for a bucket by passing the credentials in the query string of the
 * session URL and letting the APLoader base class run the request. The auth type decides which
 * pair of parameters the two credential arguments fill: device id and token, email and password,
 * or Facebook id and access token. When the load finishes, handleLoadResult wraps the document and
 * signature fields of the loaded instance in an APCreateSessionResponse, which getBean then
 * returns.
 */
package com.calletro.identityservice.loader;

import android.net.Uri;

import com.calletro.app.CustomApplication;
import com.calletro.identityservice.AISUtil;
import com.calletro.identityservice.model.APAuthTypes;
import com.calletro.identityservice.model.APCreateSessionResponse;
import com.calletro.loader.json.APLoader;
import com.calletro.model.APModel;
import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.HashMap;
import java.util.Map;

public class APCreateSessionRequest extends APLoader {
	public static final String SESSION_CREATE_URI = "buckets/{{bucket_id}}/sessions.json";

	/**
	 * Null until handleLoadResult runs, so getBean returns null before the load completes.
	 */
	transient APCreateSessionResponse response;
	protected String signature;
	protected String document;
	
	public APCreateSessionRequest(AsyncTaskListener<APCreateSessionResponse> pListener, String bucketId, String deviceId, String deviceAuthToken, APAuthTypes authType) {
		super(pListener, true);
		queryUrl = AISUtil.getHostUrl() + SESSION_CREATE_URI;
		queryUrl = queryUrl.replace("{{bucket_id}}", bucketId);
		
		@SuppressWarnings("unused")
		Map<String, String> parametersMap = new HashMap<String, String>();

		// Each credential is percent-encoded with Uri.encode so characters such as & or = cannot
		// break the query; an auth type outside these three adds no parameters.
		if (APAuthTypes.DEVICE_ID.equals(authType)) {
			queryUrl += "?device[id]=" + Uri.encode(deviceId);
			queryUrl += "&device[token]=" + Uri.encode(deviceAuthToken);
			queryUrl += "&device[os_version]=" + OSUtil.getAPIVersion();
			queryUrl += "&device[bundle_version]=" + OSUtil.getAppVersion(CustomApplication.getAppContext());
		} else if (APAuthTypes.EMAIL.equals(authType)) {
			queryUrl += "?user[email]=" + Uri.encode(deviceId);
			queryUrl += "&user[password]=" + Uri.encode(deviceAuthToken);
		} else if (APAuthTypes.FACEBOOK_ACCOUNT.equals(authType)) {
			queryUrl += "?user[facebook_id]=" + Uri.encode(deviceId);
			queryUrl += "&user[facebook_access_token]=" + Uri.encode(deviceAuthToken);
		}
		
		// the query holds credentials, so only the path is logged
		APLogger.debug(APCreateSessionRequest.class.getSimpleName(), "queryUrl: " + queryUrl.split("\\?")[0]);
	}

	public void post() {		
		loadBean();
	}

	@Override
	protected void handleLoadResult(APLoader pLoader) {
		// The response is set on both the loaded instance and this one, so getBean returns the
		// same object from either.
		response = ((APCreateSessionRequest) pLoader).response = new APCreateSessionResponse(((APCreateSessionRequest)pLoader).document, ((APCreateSessionRequest)pLoader).signature);
	}

	@Override
	public APModel getBean() {
		return response;
	}
}
