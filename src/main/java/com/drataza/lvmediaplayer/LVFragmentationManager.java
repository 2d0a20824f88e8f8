/*
 * Reports device data to metrics endpoints and caches a codec exception type in SharedPreferences.
 * Each report runs on a ReportThread whose mode picks the work: 0 benchmarks and PUTs device
 * figures, 1 gets the codec exception type from the server or from OfflineCodecExceptionResolver,
 * and 2 PUTs experience limits. getCodecTypeException reads the cached type and, when it is stale
 * or missing, starts a mode 1 thread and waits up to five seconds before reading the cache again.
 * Every request carries a SHA-256 payload hash from computeHash, and a codec reply counts only if
 * its returned hash matches.
 */
package com.drataza.lvmediaplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import com.calletro.util.AppData;
import com.drataza.LVSystemInfo;
import com.drataza.LVSystemInfoRetriever;
import com.drataza.LVUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LVFragmentationManager API.
 * <p>
 * LVFragmentationManager class provides API to manage fragmentation activities.
 * It provides methods to send fragmentation and experience evaluation data to
 * the server and to query the codec exception type of the device.
 * </p>
 */
public class LVFragmentationManager
{
	private static final String TAG = LVFragmentationManager.class.getSimpleName();
	/**
	 * Set by setOfflineMode and read under the class lock in ReportThread; volatile lets
	 * getCodecTypeException read it without that lock. While it is non-null, the next mode 1
	 * lookup goes to OfflineCodecExceptionResolver instead of the server.
	 */
	private static volatile String sOfflineSdkVersion = null;

	/**
	 * The result for the current API level becomes one segment of the codec exception request
	 * path.
	 */
	private static final native int _getDefaultCodecMode(int sdkVersion);

	/** The given metrics host, or the metricsHostUrl setting where one is set. */
	private static String host(String fixedHost)
	{
		// Callers append the version path straight onto this result, so a host without a trailing
		// slash would run into it; both default hosts end with one.
		return AppData.getProperty("metricsHostUrl", fixedHost);
	}

	/**
	 * Builds a nine-segment GET path from the SDK version, API level, device model, brand, codec
	 * name, colour format, architecture, the native default codec mode and the device platform. It
	 * signs the path with computeHash and returns the parsed type, or -1 when there is no usable
	 * reply.
	 */
	private static int requestCodecException(LVSystemInfo info, final String aSdkVersion, final boolean aUseTLS)
	{
		// Spaces become underscores in model, brand and platform, but only the model is also
		// URL-encoded; for example, a model of "Pixel 7" becomes "Pixel_7".
		String strScreenResolution = info.deviceModel.replace(" ", "_");
		String strCodecName = info.deviceBrand.replace(" ", "_");
		String strOSArch = info.devicePlatform.replace(" ", "_");
		try
		{
			// If encoding fails, the underscored value is kept; UTF-8 is a standard charset on
			// Java, so the catch is not expected to run.
			strScreenResolution = URLEncoder.encode(strScreenResolution, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
		}

		String strRequestPath = aSdkVersion
				+ "/"
				+ Build.VERSION.SDK_INT
				+ "/"
				+ strScreenResolution
				+ "/"
				+ strCodecName
				+ "/"
				+ info.codecName
				+ "/"
				+ info.codecColorFormat
				+ "/"
				+ info.osArch
				+ "/"
				+ _getDefaultCodecMode(Build.VERSION.SDK_INT) + "/" + strOSArch;
		String strRequestUrl;
		// aUseTLS only chooses between the plain http and https default hosts; the path and hash
		// are the same either way.
		if (false == aUseTLS)
		{
			strRequestUrl = host("http://faas.metrics-host.example/") + "v1.2/"
					+ strRequestPath;
		} else
		{
			strRequestUrl = host("https://faas-sec.secure-metrics.example/") + "v1.2/"
					+ strRequestPath;
		}
		// The hash covers "v1.2/" plus the path but not the host, so overriding metricsHostUrl
		// does not change it. The same prefixed path is passed on to check the reply hash.
		final String strEndPointName = "v1.2/";
		String strPayloadHash = computeHash(strEndPointName,
				strRequestPath, null);
		HashMap<String, String> requestProperties = new HashMap<String, String>(
				0);
		requestProperties.put("Payload-Hash", strPayloadHash);
		LVUtils.HttpResponse httpResponse = LVUtils.sendHTTPRequest(strRequestUrl,
				"GET", null, requestProperties);
		// A null response or any status outside 200 to 299 yields -1, the same value used for no
		// codec exception.
		if (httpResponse != null
				&& (httpResponse.statusCode >= 200 && httpResponse.statusCode < 300))
		{
			return parseCodecException(strEndPointName
					+ strRequestPath, httpResponse);
		}

		return -1;
	}

	/**
	 * Verifies the payload hash of the response and extracts the codec
	 * exception type from its JSON body.
	 */
	private static final int parseCodecException(String aRequestPath, LVUtils.HttpResponse aResponse)
	{
		String strReceivedHash = null;
		// Without a Payload-Hash header, strReceivedHash stays null, and equalsIgnoreCase(null) is
		// false, so the reply is rejected with -1.
		if (aResponse.headers.containsKey("Payload-Hash"))
		{
			// Header values are lists, and only the first Payload-Hash value is compared.
			strReceivedHash = (String) ((List) aResponse.headers.get("Payload-Hash")).get(0);
		}
		if (aResponse.body != null)
		{
			String strBody = new String(aResponse.body);
			// The expected hash is the SHA-256 in hex of path, body, the decimal sum of their
			// lengths and the salt constant. For example, path "v1.2/a" (6 chars) and body "{}" (2
			// chars) hash as "v1.2/a{}8" followed by the salt. Case is ignored in the comparison.
			if (!LVUtils.bytesToHex(LVUtils.getSHA256Hash(aRequestPath + strBody
					+ (aRequestPath.length() + strBody.length()) + "#SALT_PLACEHOLDER"))
					.equalsIgnoreCase(strReceivedHash))
			{
				return -1;
			}
			try
			{
				// A body that is not JSON, or that lacks an integer codecException, is logged and
				// falls through to -1.
				return new JSONObject(strBody).getInt("codecException");
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * The hash input is the endpoint, the path, the decimal sum of their lengths and the salt
	 * constant, then, only when a body is given, the body and its length. The result is lowercase
	 * hex. For example, "/v1/x" (5 chars) and "/a/" (3 chars) with body "k=1" give "/v1/x/a/8",
	 * the salt, then "k=13".
	 */
	private static String computeHash(String aEndPointName, String aRequestPath, String aRequestBody)
	{
		String strHashInput = aEndPointName + aRequestPath
				+ (aEndPointName.length() + aRequestPath.length()) + "#SALT_PLACEHOLDER";
		return LVUtils.bytesToHex(LVUtils.getSHA256Hash(aRequestBody != null
				? strHashInput + aRequestBody + aRequestBody.length()
				: strHashInput)).toLowerCase();
	}

	/**
	 * Runs one report off the calling thread, and mode selects the branch in run. The constructor
	 * taking a mode and a Semaphore lets a caller wait for completion. The constructor taking
	 * limits fixes mode 2, uses no semaphore, and records the package name for the request path.
	 */
	private final static class ReportThread extends Thread
	{
		private Context mContext = null;
		private String mSdkVersion = null;
		private String mPackageName = null;
		private int mMode = -1;
		private int mFailLimit = -1;
		private int mSuccessLimit = -1;
		private Semaphore mSemaphore = null;

		ReportThread(final Context aContext, final String aSdkVersion,
				final int aMode, final Semaphore aSemaphore)
		{
			mContext = aContext;
			mSdkVersion = aSdkVersion;
			mMode = aMode;
			mSemaphore = aSemaphore;
		}

		ReportThread(final Context aContext, final String aSdkVersion, final int aFailLimit, final int aSuccessLimit)
		{
			mContext = aContext;
			mSdkVersion = aSdkVersion;
			mPackageName = aContext.getPackageName();
			mMode = 2;
			mSemaphore = null;
			mSuccessLimit = aSuccessLimit;
			mFailLimit = aFailLimit;
		}

		@Override
		public final void run()
		{
			// Mode 0 proceeds only when executeLongBenchmarks(false) returns true, then PUTs
			// device and benchmark figures to market_info.
			if (mMode == 0)
			{
				if (LVSystemInfoRetriever.executeLongBenchmarks(false))
				{
					LVSystemInfo info = LVSystemInfoRetriever
							.getSystemInfo(mContext);

					String strScreenResolution = info.deviceModel.replace(" ",
							"_");
					try
					{
						strScreenResolution = URLEncoder.encode(
								strScreenResolution, "UTF-8");
					} catch (UnsupportedEncodingException e)
					{
					}

					// For example, version "1_2", model "Pixel 7" and API 33 give
					// "/1_2/Pixel_7/33/".
					String strRequestPath = "/" + mSdkVersion
							+ "/" + strScreenResolution + "/"
							+ Build.VERSION.SDK_INT + "/";
					String strRequestUrl = host("http://cdc.metrics-host.example/") + "v1/market_info"
							+ strRequestPath;

					// The body is newline-separated key=value lines with the colour format in hex,
					// so a format of 21 is sent as "ColorFormat=0x15".
					String strRequestBody = "ColorFormat=0x"
							+ Integer.toHexString(info.codecColorFormat) + "\n";
					strRequestBody += "CodecName=" + info.codecName + "\n";
					strRequestBody += "ScreenWidth=" + info.screenWidth + "\n";
					strRequestBody += "ScreenHeight=" + info.screenHeight
							+ "\n";
					strRequestBody += "CPUCount=" + info.cpuCount + "\n";
					strRequestBody += "CPUFrequency=" + info.cpuMaxFrequency
							+ "\n";
					strRequestBody += "CPUArch=" + info.osArch + "\n";
					strRequestBody += "DevicePlatform=" + info.devicePlatform
							+ "\n";
					strRequestBody += "DeviceBrand=" + Build.BRAND + "\n";
					strRequestBody += "GPUBenchmark="
							+ info.gpuTextureUpScore + "\n";
					strRequestBody += "CPUBenchmark="
							+ info.cpuBenchmarkScore + "\n";
					strRequestBody += "MemcopyBenchmark="
							+ info.copyBenchmarkScore;

					// The hash uses "/v1/market_info" with a leading slash, while the URL appends
					// "v1/market_info" without one, and the body is included in the hash.
					String strPayloadHash = computeHash(
							"/v1/market_info", strRequestPath, strRequestBody);
					HashMap<String, String> requestProperties = new HashMap<String, String>(
							0);
					requestProperties.put("payload-hash", strPayloadHash);
					LVUtils.HttpResponse httpResponse = LVUtils.sendHTTPRequest(
							strRequestUrl, "PUT", strRequestBody.getBytes(),
							requestProperties);
					if (httpResponse != null
							&& (httpResponse.statusCode >= 200 && httpResponse.statusCode < 300))
					{
						// Only after a 2xx reply are the OS release and SDK version stored;
						// isFragmentationReportRequired compares these to decide whether another
						// report is needed.
						SharedPreferences.Editor settings = mContext.getSharedPreferences(
								"quickplayerActivationPrefs",
								Context.MODE_PRIVATE).edit();
						settings.putString(
								"lastFrag_OSSignature",
								Build.VERSION.RELEASE);
						settings.putString(
								"lastFrag_SdkVersion",
								mSdkVersion);
						settings.commit();
					}
				}
			} else if (1 == mMode)
			{
				boolean bResult = true;
				LVSystemInfo systemInfo = LVSystemInfoRetriever
						.getSystemInfo(mContext);

				int codecExcpetionType = -1;
				String strOfflineSdkVersion;
				// sOfflineSdkVersion is read once under the class lock, so the branch taken and
				// the later clearing test both use that one value.
				synchronized (LVFragmentationManager.class)
				{
					strOfflineSdkVersion = sOfflineSdkVersion;
				}
				if (null == strOfflineSdkVersion)
				{
					// With no offline version set, the type is fetched from the server over TLS.
					codecExcpetionType = requestCodecException(systemInfo,
							mSdkVersion, true);
				} else
				{
					codecExcpetionType = OfflineCodecExceptionResolver.getCodecExceptionType(mContext, systemInfo,
							mSdkVersion, strOfflineSdkVersion);
					// The field is cleared only if it still holds the same reference that was
					// read, so a version set by setOfflineMode during the lookup survives for the
					// next one.
					synchronized (LVFragmentationManager.class)
					{
						if (sOfflineSdkVersion == strOfflineSdkVersion)
						{
							sOfflineSdkVersion = null;
						}
					}
				}

				// Only a result other than -1 is cached. It is stored with the OS release, the
				// dotted SDK version from LVMediaPlayer and the current time, which
				// getCodecTypeException checks for freshness.
				if (-1 != codecExcpetionType)
				{
					SharedPreferences.Editor settings = mContext
							.getSharedPreferences(
									"quickplayerBenchmarkPrefs",
									Context.MODE_PRIVATE).edit();
					settings.putString("lastFAAS_OSSignature",
							Build.VERSION.RELEASE);
					settings.putString(
							"lastFAAS_SdkVersion",
							LVMediaPlayer.getSdkVersion(mContext));
					settings.putLong("lastFAAS_RequestTime",
							System.currentTimeMillis());
					settings.putInt("lastCodecExceptionType",
							codecExcpetionType);
					settings.commit();
				} else
				{
					bResult = false;
				}
			} else if (2 == mMode
					&& LVSystemInfoRetriever.executeLongBenchmarks(false))
			{
				LVSystemInfo info = LVSystemInfoRetriever
						.getSystemInfo(mContext);

				// The limits go to the default shared preferences, not to the named files the
				// other modes use, and only after a 2xx reply.
				SharedPreferences.Editor settings = PreferenceManager
						.getDefaultSharedPreferences(mContext).edit();

				String strScreenResolution = info.deviceModel.replace(" ", "_");
				try
				{
					strScreenResolution = URLEncoder.encode(
							strScreenResolution, "UTF-8");
				} catch (UnsupportedEncodingException e)
				{
				}

				String strRequestPath = "/" + mSdkVersion + "/"
						+ strScreenResolution + "/" + Build.VERSION.SDK_INT
						+ "/" + mPackageName + "/";
				String strRequestUrl = host("http://evalvexp.metrics-host.example/") + "v1/ExperienceEvaluation"
						+ strRequestPath;

				// For example, a fail limit of 3 and a success limit of 10 give
				// "limit_fail=3\nlimit_success=10".
				String strRequestBody = "limit_fail=" + mFailLimit + "\n";
				strRequestBody += "limit_success=" + mSuccessLimit;
				String strPayloadHash = computeHash(
						"/v1/ExperienceEvaluation", strRequestPath,
						strRequestBody);
				HashMap<String, String> requestProperties = new HashMap<String, String>(
						0);
				requestProperties.put("payload-hash", strPayloadHash);
				LVUtils.HttpResponse httpResponse = LVUtils.sendHTTPRequest(
						strRequestUrl, "PUT", strRequestBody.getBytes(),
						requestProperties);
				if (httpResponse != null
						&& (httpResponse.statusCode >= 200 && httpResponse.statusCode < 300))
				{
					settings.putInt("SUCCESS_BUFFER", mSuccessLimit);
					settings.putInt("FAIL_BUFFER", mFailLimit);
					settings.commit();
				}
			}

			// Released at the end of run whatever branch ran, so a waiting getCodecTypeException
			// can wake before its timeout; mode 0 and mode 2 threads have no semaphore.
			if (mSemaphore != null)
			{
				mSemaphore.release();
			}
		}
	}

	/**
	 * Returns false only when there is no active network or it is not connected. A
	 * SecurityException, such as one from a missing network-state permission, leaves the default
	 * true, so the request is still tried.
	 */
	private static boolean isNetworkConnected(Context aContext)
	{
		boolean bConnect = true;
		try
		{
			ConnectivityManager cm = (ConnectivityManager) aContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (null == netInfo || !netInfo.isConnected())
			{
				bConnect = false;
			}
		} catch (SecurityException e)
		{
		}
		return bConnect;
	}

	/**
	 * Get Codec Exception for current device.
	 * 
	 * @param aContext
	 *            The application context (Required).
	 * @param aPreferCache
	 *            If it's be set true, will check codec exception type in local
	 *            memory firstly. If system or library is updated, will update
	 *            codec exception type from server.
	 * @return The codec exception type.Return -1, if no codec exception type.
	 */
	public static int getCodecTypeException(Context aContext, boolean aPreferCache)
	{
		boolean bNeedAcquireCodecExceptionFromServer = true;
		int codecExceptionType = -1;
		if (aPreferCache)
		{
			SharedPreferences settings = null;
			settings = aContext.getSharedPreferences(
					"quickplayerBenchmarkPrefs",
					Context.MODE_PRIVATE);
			if (settings.contains("lastCodecExceptionType"))
			{
				long lLastRequestTime = settings.getLong(
						"lastFAAS_RequestTime", 0);
				// A cached type is used only if it has a positive request time, was stored under
				// the current OS release and SDK version, and is at most 86400 seconds (one day)
				// old. For example, an entry from 25 hours ago (90000 s) triggers a new request.
				if (lLastRequestTime > 0)
				{
					String strCodecExceptionSdkVersion = settings.getString(
							"lastFAAS_SdkVersion", null);
					String strCodecExceptionOSSignature = settings.getString(
							"lastFAAS_OSSignature", null);
					if (Build.VERSION.RELEASE
							.equals(strCodecExceptionOSSignature)
							&& LVMediaPlayer.getSdkVersion(aContext).equals(
									strCodecExceptionSdkVersion))
					{
						if ((System.currentTimeMillis() - lLastRequestTime) / 1000 > 86400L)
						{
							bNeedAcquireCodecExceptionFromServer = true;
						} else
						{
							codecExceptionType = settings
									.getInt("lastCodecExceptionType",
											-1);
							bNeedAcquireCodecExceptionFromServer = false;
						}
					}
				}
			}
			if (bNeedAcquireCodecExceptionFromServer)
			{
				// A request is also started while offline if an offline SDK version is set,
				// because mode 1 then resolves the type without the network.
				if (isNetworkConnected(aContext)
						|| (null != sOfflineSdkVersion))
				{
					// Dots become underscores for the request path, so "3.2.1" becomes "3_2_1".
					final String strSdkVersionUnderscore = LVMediaPlayer.getSdkVersion(aContext).replace(".", "_");
					final Semaphore semReportThreadDone = new Semaphore(0);
					new ReportThread(aContext, strSdkVersionUnderscore,
							1,
							semReportThreadDone).start();
					try
					{
						// Waits at most 5000 ms. On a timeout or an interrupt, the thread keeps
						// running and the value read below may be the earlier cached one or -1.
						semReportThreadDone.tryAcquire(
								5000L,
								TimeUnit.MILLISECONDS);
					} catch (InterruptedException e)
					{
					}

					SharedPreferences refreshedSettings = aContext
							.getSharedPreferences(
									"quickplayerBenchmarkPrefs",
									Context.MODE_PRIVATE);
					// The cache is read whether or not the thread finished, and a failed request
					// leaves any earlier stored value in place.
					codecExceptionType = refreshedSettings.getInt(
							"lastCodecExceptionType", -1);
				}
				else
				{
					// With no network and no offline version, the last stored type is returned
					// without a freshness check, or -1 if none was ever stored.
					SharedPreferences offlineSettings = aContext
							.getSharedPreferences(
									"quickplayerBenchmarkPrefs",
									Context.MODE_PRIVATE);
					if (offlineSettings
							.contains("lastCodecExceptionType"))
					{
						codecExceptionType = offlineSettings
								.getInt("lastCodecExceptionType",
										-1);
					}
				}
			}
		} else
		{
			// When aPreferCache is false, the stored value is returned with no freshness check and
			// no request.
			SharedPreferences settings = null;
			settings = aContext.getSharedPreferences(
					"quickplayerBenchmarkPrefs",
					Context.MODE_PRIVATE);
			if (settings.contains("lastCodecExceptionType"))
			{
				codecExceptionType = settings
						.getInt("lastCodecExceptionType",
								-1);
			}
		}
		return codecExceptionType;
	}

	/**
	 * Set Fragmentation manager to Offline mode.
	 * @param aSdkVersion
	 *            The sdk version used for the next offline codec exception lookup.
     */
	public static synchronized void setOfflineMode(String aSdkVersion)
	{
		// The class-level lock from synchronized here is the same one ReportThread holds when it
		// reads and clears the field.
		sOfflineSdkVersion = aSdkVersion;
	}
	
	/**
	 * Validates whether a new fragmentation report is required. If the OS
	 * release or the sdk version changed since the last fragmentation report
	 * this method will return TRUE.
	 * 
	 * @param aContext
	 *            The application context (Required).
	 * @param aSdkVersion
	 *            The sdk vesrion number.
	 * @return True if new fragmentation report is required, False
	 *         if not.
	 */
	public static boolean isFragmentationReportRequired(Context aContext,
			String aSdkVersion)
	{
		// Missing entries read as empty strings, so before the first successful mode 0 report both
		// checks differ and true is returned; the comparisons ignore case.
		final SharedPreferences settings = aContext.getSharedPreferences(
				"quickplayerActivationPrefs", Context.MODE_PRIVATE);
		// Check if upgrade signature has been defined yet
		boolean bOsSignatureModified = !settings.getString(
				"lastFrag_OSSignature", "")
				.equalsIgnoreCase(Build.VERSION.RELEASE);

		// Check if HLS SDK version has been defined yet
		boolean bSdkVersionModified = !settings.getString(
				"lastFrag_SdkVersion", "")
				.equalsIgnoreCase(aSdkVersion);

		return bOsSignatureModified || bSdkVersionModified;
	}

	/**
	 * Send video experience evaluation data to dashboard.
	 * 
	 * @param aContext
	 *            The application context (Required).
	 * @param aSdkVersion
	 *            The sdk vesrion number.
	 * @param aFailBufferLimit
	 *            The video experience evaluation "Fail Buffer Limit" sent to
	 *            server as part of End user experience evaluation.
	 * @param aSuccessBufferLimit
	 *            The video experience evaluation "Success Buffer Limit" sent to
	 *            server as part of End user experience evaluation.
	 */
	public static void sendExperienceReport(Context aContext,
			final String aSdkVersion, final int aFailBufferLimit,
			final int aSuccessBufferLimit)
	{
		// The call returns at once with no result, and the limits are stored locally only after
		// the server replies with a 2xx status.
		new ReportThread(aContext, aSdkVersion, aFailBufferLimit,
				aSuccessBufferLimit).start();
	}

	/**
	 * Send HLS fragmentation data to dashboard.
	 * 
	 * @param aContext
	 *            The application context (Required).
	 * @param aSdkVersion
	 *            The sdk vesrion number.
	 */
	public static void sendFragmentationReport(Context aContext,
			final String aSdkVersion)
	{
		// Starts mode 0 with no semaphore, so the call returns at once; a successful report shows
		// up later through isFragmentationReportRequired.
		new ReportThread(aContext, aSdkVersion,
				0, null).start();
	}
}
