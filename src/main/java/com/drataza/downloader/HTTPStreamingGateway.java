/*
 * Forms the Java side of a downloader whose work is done by native code. The static initializer
 * loads the native libraries through LVLibraryLoader and calls a static native setup routine only
 * if loading succeeded. Native code reports events through postEventFromNative, which resolves a
 * weak reference to an instance and queues what, arg1, arg2 and obj as a Message on that
 * instance's EventHandler, so each event is handled on the handler's Looper thread. Info codes
 * start at 100 and error codes at 200, and EventHandler switches on these same values. finalize
 * clears the handler and the listeners before calling a native method.
 */
package com.drataza.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.drataza.LVLibraryLoader;

import java.lang.ref.WeakReference;

public class HTTPStreamingGateway{
	
	// ------------ DOWNLOAD INFO DOWNLOADER ------------ //
	
	public static final int DOWNLOADER_INFO_UNKNOWN = 100;
	public static final int DOWNLOADER_INFO_NETWORK_DOWN = 101;
	public static final int DOWNLOADER_INFO_NETWORK_BACK = 102;
	public static final int DOWNLOADER_INFO_DOWNLOAD_PROGRESS = 103;
	public static final int DOWNLOADER_INFO_DOWNLOAD_COMPLETED = 104;
	public static final int DOWNLOADER_INFO_LOWSPACE = 105;
	public static final int DOWNLOADER_INFO_DOWNLOAD_SPEED = 106;
	public static final int DOWNLOADER_INFO_OFFLINE_NOT_ALLOWED = 107;
	public static final int DOWNLOADER_INFO_OFFLINE_KEYS_RENEWAL_STARTED = 108;
	public static final int DOWNLOADER_INFO_OFFLINE_KEYS_RENEWAL_COMPLETED = 109;
	public static final int DOWNLOADER_INFO_OFFLINE_KEYS_RENEWAL_INTERRUPTED = 110;
	
	// ------------ DOWNLOAD INFO DOWNLOADER ------------ //
	

	// ------------ DOWNLOAD ERROR DOWNLOADER ------------ //
	
	public static final int DOWNLOADER_ERROR_UNKNOWN = 200;
	public static final int DOWNLOADER_ERROR_NETWORK_BROKEN = 201;
	public static final int DOWNLOADER_ERROR_NOMORESPACE = 202;
	public static final int DOWNLOADER_ERROR_VERSION_UNSUPPORTTED = 203;
	
	public static final int DOWNLOADER_ERROR_LIVE_UNSUPPORTTED = 204;
	public static final int DOWNLOADER_ERROR_BAD_URL = 205;
	public static final int DOWNLOADER_ERROR_CACHEALLOWFLAG_NO = 206;
	
	/**
	 * The sequence jumps from 206 to 212, and no constants are defined for 207 to 211.
	 */
	public static final int DOWNLOADER_ERROR_OFFLINE_NOT_ALLOWED = 212;
	
	
	
	// ------------ DOWNLOAD ERROR DOWNLOADER ------------ //
	
	
	private static Context sContext = null;
	private static String mUID = null;
	private static String sToken = null;
	
	/**
	 * sLibraryLoaded holds the result of LVLibraryLoader.loadLibraries from the static
	 * initializer, and sLoaded starts false.
	 */
	private static boolean sLoaded = false, sLibraryLoaded = false;
	
	private static final String[] INVALID_NETWORK_OPERATORS;
	private static final String[] INVALID_SERIALS;
	private static final String[] INVALID_DEVICE_IDS;
	
	static {
		// Runs once, when the class is initialised.
		sLibraryLoaded = LVLibraryLoader.loadLibraries();
		if(true == sLibraryLoaded){
			// The native setup call is guarded because calling a native method whose library
			// failed to load throws UnsatisfiedLinkError, and that would abort class
			// initialisation.
			SqNfDlDGDFGDHDZARDDEOUA123003();
		}
		// The three final lookup tables are assigned after the library step whatever its result,
		// so they are set once the class has initialised.
		INVALID_NETWORK_OPERATORS = new String[]{"00000", "10000"};
		INVALID_SERIALS = new String[]{"0000000000"};
		INVALID_DEVICE_IDS = new String[]{"", "0", "unknown", "739463", "52443443484950", "88508850885050", "000000000000000",
				"001068000000006", "004400152020000", "004999010640000", "012345678901237", "012345678912345",
				"0123456789abcde", "012379000772883", "088508850885050", "111111111111111", "111111111111119",
				"113456798945455", "135790246811220", "345630000000115", "352005048247251", "355195000000017",
				"355692547693084", "356299046587760", "356591000000222", "358000043654134", "358673013795895",
				"358701042909755", "862280010599525", "8552502717594321"};
    }
	
	/**
	 * These static native entry points need no instance; SqNfDlDGDFGDHDZARDDEOUA123003 is the one
	 * the static initializer invokes.
	 */
	private static native String[] SqNfDlDGDFGDHDZARDDEOUA123001(String token);
	private static native KeyInfo[] SqNfDlDGDFGDHDZARDDEOUA123002(String token, String iv);
	private static final native void SqNfDlDGDFGDHDZARDDEOUA123003();
	
	/**
	 * Plain holder with public mutable fields, returned as an array by the native
	 * SqNfDlDGDFGDHDZARDDEOUA123011.
	 */
	public static final class SubtitleTrackInfo {
		public String language;
		public String name;
		public boolean isDefault;
		public int downloadedDuration;
		public boolean isForce;
	}
	
	/**
	 * Same shape as SubtitleTrackInfo but without isForce, and returned as an array by the native
	 * SqNfDlDGDFGDHDZARDDEOUA12300z.
	 */
	public static final class AudioTrackInfo {
		public String language;
		public String name;
		public boolean isDefault;
		public int downloadedDuration;
	}
	
	/**
	 * EventHandler null-checks the matching listener before reading it, and finalize resets all
	 * three to null.
	 */
	private EventListener mGeneralListener;
	private ErrorListener mErrorListener;
	private InfoListener mInfoListener;
	
	/**
	 * Interface definition for a callback to be invoked when a HTTPStreamingGateway info arrives.
	 */
	public interface InfoListener
	{
	}
	
	/**
	 * Interface definition for a callback to be invoked when a HTTPStreamingGateway error occurs.
	 */
	public interface ErrorListener
	{
	}
	
	public interface EventListener
	{
	}

	/**
	 * weakThiz must be a WeakReference to a gateway, so holding it does not keep the gateway
	 * reachable. If the gateway has been collected, the event is dropped. Otherwise the values are
	 * packed into one Message and queued on mEventHandler. Nothing is queued while that handler is
	 * null, as after finalize.
	 */
	@SuppressWarnings("unchecked")
	private static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object obj)
	{
		HTTPStreamingGateway gateway = (HTTPStreamingGateway) ((WeakReference) weakThiz).get();
		if (gateway == null)
		{
			return;
		}

		if (gateway.mEventHandler != null)
		{
			Message m = gateway.mEventHandler.obtainMessage(what, arg1, arg2, obj);
			gateway.mEventHandler.sendMessage(m);
		}
	}

	/**
	 * Runs when the collector finalises this gateway. It nulls the handler first, so
	 * postEventFromNative stops queueing for it, then drops the listeners, and only then calls the
	 * native SqNfDlDGDFGDHDZARDDEOUA123006 before Object.finalize.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		mEventHandler = null;
		mGeneralListener = null;
		mErrorListener = null;
		mInfoListener = null;
		SqNfDlDGDFGDHDZARDDEOUA123006();
		super.finalize();
	}

	private EventHandler mEventHandler;
	/**
	 * EventHandler treats a value of 0 here as meaning no native context and drops every message
	 * in that case.
	 */
	private int mNativeContext;

	/**
	 * Element type of the array returned by the static native SqNfDlDGDFGDHDZARDDEOUA123002; it
	 * declares no fields on the Java side.
	 */
	private static final class KeyInfo {
		
	}
	
	/**
	 * Its handleMessage runs on the thread of the Looper this Handler is bound to. It checks
	 * mOwner's native context first and then reads listeners through mGateway.
	 */
	private final class EventHandler extends Handler
	{
		HTTPStreamingGateway mGateway;
		private HTTPStreamingGateway mOwner;

		@Override
		public final void handleMessage(Message msg)
		{
			// A zero native context means the message is discarded before any listener is looked
			// at.
			if (mOwner.mNativeContext == 0)
			{
				return;
			}

			// Only three what values are matched: DOWNLOADER_ERROR_UNKNOWN,
			// DOWNLOADER_INFO_UNKNOWN and 0. Any other code passes through the switch with no
			// effect.
			switch (msg.what)
			{
				case DOWNLOADER_ERROR_UNKNOWN:
				{
					if (mGateway.mErrorListener != null)
					{
						ErrorListener listener = mGateway.mErrorListener;
						int arg1 = msg.arg1;
						int arg2 = msg.arg2;
					}
				} break;
								
				case DOWNLOADER_INFO_UNKNOWN:
				{
					if (mGateway.mInfoListener != null)
					{
						InfoListener listener = mGateway.mInfoListener;
						int arg1 = msg.arg1;
						int arg2 = msg.arg2;
					}
				} break;
				// A what of 0 selects the general EventListener rather than the info or error
				// listener.
				case 0:
				{
					if (mGateway.mGeneralListener != null)
					{
						EventListener listener = mGateway.mGeneralListener;
					}
				} break;
			}
		}
	}
	
	/**
	 * These instance natives act on the native state tied to this object. Several are declared to
	 * throw IllegalStateException, so callers of them must be ready for it.
	 */
	private native void SqNfDlDGDFGDHDZARDDEOUA1230032();
	private final native void SqNfDlDGDFGDHDZARDDEOUA123004(Object gateway, String keyFilePath) throws IllegalStateException;
	private native void SqNfDlDGDFGDHDZARDDEOUA123006();
	private native void SqNfDlDGDFGDHDZARDDEOUA123007();
	private native void SqNfDlDGDFGDHDZARDDEOUA123008();
	private native void SqNfDlDGDFGDHDZARDDEOUA123009(boolean enable);
	private native int SqNfDlDGDFGDHDZARDDEOUA12300F();
	private native void SqNfDlDGDFGDHDZARDDEOUA12300L(String token);
	private native int SqNfDlDGDFGDHDZARDDEOUA12300a(int command);
	private native int SqNfDlDGDFGDHDZARDDEOUA12300b();
	private native int SqNfDlDGDFGDHDZARDDEOUA12300c();
	private native int SqNfDlDGDFGDHDZARDDEOUA12300d(String path);
	private native int SqNfDlDGDFGDHDZARDDEOUA12300e();
	private native void SqNfDlDGDFGDHDZARDDEOUA12300g();
	private native void SqNfDlDGDFGDHDZARDDEOUA12300h(int index);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300hByIndex(int index);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300j(String path, int fragments);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300k(String path, int fragments, String subpath, int ranges);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300m(String key, String value);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300n(String agent);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300o(String path);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300p(String keyfiles);
	private native String SqNfDlDGDFGDHDZARDDEOUA12300q();
	private native void SqNfDlDGDFGDHDZARDDEOUA12300r(int bitrate);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300s();
	private native void SqNfDlDGDFGDHDZARDDEOUA12300t();
	private native void SqNfDlDGDFGDHDZARDDEOUA12300u();
	private native void SqNfDlDGDFGDHDZARDDEOUA12300v(String url, int start, int offset);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300w(String cache);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300x() throws IllegalStateException, UnsupportedOperationException;
	private native void SqNfDlDGDFGDHDZARDDEOUA12300y();
	private native AudioTrackInfo[] SqNfDlDGDFGDHDZARDDEOUA12300z() throws IllegalStateException;
	private native void SqNfDlDGDFGDHDZARDDEOUA123010(String[] languages) throws IllegalStateException;
	private native SubtitleTrackInfo[] SqNfDlDGDFGDHDZARDDEOUA123011() throws IllegalStateException;
	private native void SqNfDlDGDFGDHDZARDDEOUA123012(String[] languages) throws IllegalStateException;
	private native void SqNfDlDGDFGDHDZARDDEOUA123013(String language) throws IllegalStateException;
	private native void SqNfDlDGDFGDHDZARDDEOUA123014(String language) throws IllegalStateException;
	private native void SqNfDlDGDFGDHDZARDDEOUA123015(String drmServer);
	private native void SqNfDlDGDFGDHDZARDDEOUA123016(String licenseUrl);
	private native void SqNfDlDGDFGDHDZARDDEOUA123017(String proxy);
	private native void SqNfDlDGDFGDHDZARDDEOUA123018(String certificate);
	/**
	 * This static native takes a Context and a string and is declared to throw SecurityException
	 * as well as IllegalStateException.
	 */
	private native static void SqNfDlDGDFGDHDZARDDEOUA123019(Context context, String str) throws IllegalStateException, SecurityException;
	private native void SqNfDlDGDFGDHDZARDDEOUA12301E(String platform) throws IllegalStateException;
	private native void SqNfDlDGDFGDHDZARDDEOUA12301G(String deviceId) throws IllegalStateException;
	private native void SqNfDlDGDFGDHDZARDDEOUA12301a(Context context) throws IllegalStateException;
	private native void SqNfDlDGDFGDHDZARDDEOUA12301b();
	private native int SqNfDlDGDFGDHDZARDDEOUA12301c();
	private native void SqNfDlDGDFGDHDZARDDEOUA12301d(int mode) throws IllegalArgumentException, IllegalStateException;
	
	private static native String SqNfDlDGDFGDHDZARDDEOUA12301f();
}
