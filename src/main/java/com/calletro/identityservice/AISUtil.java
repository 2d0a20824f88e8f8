/*
 * Reads and writes the device's identity-service UUID and auth token in preferences, and resolves
 * the service's base URL, choosing QA or production variants from the "ais_server_type" app
 * property. Every key and host lookup goes through getServerType, so changing that property
 * switches both the stored credentials and the host that the request classes use. The UUID and
 * token saved by APUUIDCreateRequest are the ones that session, push and tag requests later read
 * back here.
 */
package com.calletro.identityservice;

import android.content.Context;

import com.calletro.hqme.CryptoUtil;
import com.calletro.identityservice.loader.APCreateSessionRequest;
import com.calletro.identityservice.model.APAuthTypes;
import com.calletro.identityservice.model.APCreateSessionResponse;
import com.calletro.identityservice.push.GcmDeviceRegistrar;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

public class AISUtil {

	/**
	 * Only the stored value matters; pContext is not consulted, and an empty string counts as no
	 * UUID just like null.
	 */
	public static boolean hasUUID(Context pContext) {
		String uuid = getUUID(pContext);
		return !StringUtil.isEmpty(uuid);
	}

	public static String getUUID(Context pContext) {
		return getUUID();
	}

	public static String getUUID() {
		String uuid = PreferenceUtil.getInstance().getStringPref(getUuidPrefKey(), null);
		APLogger.debug(AISUtil.class.getSimpleName(), "UUID:: "+uuid);
		return uuid;
	}

	public static String getDeviceAuthToken(Context pContext) {
		return PreferenceUtil.getInstance().getStringPref(getDeviceAuthTokenPrefKey(), null);
	}

	public static void setUUID(Context pContext, String uuid) {
		APLogger.debug(AISUtil.class.getSimpleName(), "set UUID:: "+uuid);
		PreferenceUtil.getInstance().setStringPref(getUuidPrefKey(), uuid);
	}

	public static void setDeviceAuthToken(Context pContext, String deviceAuthToken) {
		PreferenceUtil.getInstance().setStringPref(getDeviceAuthTokenPrefKey(), deviceAuthToken);
	}

	/**
	 * Returns null when the platform gives no device identifier, which APUUIDCreateRequest treats
	 * as a reason not to register. Otherwise it returns the SHA-1 of the identifier, package name
	 * and the literal "android" joined together, so the seed stays the same for a given device and
	 * app.
	 */
	public static String getUUIDSeed(Context pContext) {
		String d = OSUtil.getDeviceIdentifier(pContext);
		if (StringUtil.isEmpty(d)) {
			return null;
		}

		return CryptoUtil.sha1(d + OSUtil.getPackageName() + "android");
	}


	/**
	 * Type 3 gives "QA_UUID", so QA and production UUIDs are stored side by side; types 1 and 2,
	 * and any other value, use "UUID".
	 */
	private static String getUuidPrefKey() {
		int seerverType = getServerType();
		String key = "UUID";
		switch (seerverType) {
		case 1:
			key = "UUID";
			break;
		case 2:
			key = "UUID";
			break;
		case 3:
			key = "QA_UUID";
			break;
		}

		return key;
	}

	private static String getDeviceAuthTokenPrefKey() {
		int seerverType = getServerType();
		String key = "deviceAuthToken";
		switch (seerverType) {
		case 1:
			key = "deviceAuthToken";
			break;
		case 2:
			key = "deviceAuthToken";
			break;
		case 3:
			key = "QA_deviceAuthToken";
			break;
		}

		return key;
	}

	/**
	 * The switch picks a default host, which is passed to AppData.getProperty as the fallback for
	 * an "aisHostUrl" override.
	 */
	public static String getHostUrl() {
		int seerverType = getServerType();
		String hostUrl = "https://ais-api.calletro.com/api/v1/";
		switch (seerverType) {
		case 1:
			hostUrl = "https://ais-api.calletro.com/api/v1/";
			break;
		case 2:
			hostUrl = "https://ais-api.calletro.com/api/v1/";
			break;
		case 3:
			hostUrl = "http://ais.qa.calletro.com/api/v1/";
			break;
		}

		return AppData.getProperty("aisHostUrl", hostUrl);
	}

	/**
	 * Defaults to 1 when the property is absent; a non-numeric value makes Integer.parseInt throw
	 * NumberFormatException to every caller.
	 */
	private static int getServerType() {
 		String serverTypeStr = AppData.getProperty("ais_server_type");
		if (serverTypeStr == null) {
			return 1;
		} else {
			return  Integer.parseInt(serverTypeStr);
		}
	}

	public static void registerOnPushServer(String regId) {
		GcmDeviceRegistrar gcmDeviceRegistrar = new GcmDeviceRegistrar(regId);
		gcmDeviceRegistrar.start();
	}

	/**
	 * Sends whatever UUID and token are stored at this moment, possibly null, as DEVICE_ID
	 * credentials; the listener receives the session response.
	 */
	public static void createSessionFromDeviceId(Context pContext, String bucketId, AsyncTaskListener<APCreateSessionResponse> pListener) {
		String deviceId = getUUID(pContext);
		String deviceToken = getDeviceAuthToken(pContext);
		new APCreateSessionRequest(pListener, bucketId, deviceId, deviceToken, APAuthTypes.DEVICE_ID).post();
	}

}
