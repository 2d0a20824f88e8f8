package com.drataza.lvmediaplayer;

import android.media.MediaCrypto;
import android.media.MediaDrm;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.drataza.LVUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * A Widevine session: asks the licence server at licenseUrl for the keys of the stream's init data and
 * hands a MediaCrypto to the player. States: 0 closed, 1 error, 2 opening, 3 key request sent, 4 keys loaded.
 */
class DrmSession
{
	private static final UUID WIDEVINE = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

	final String licenseUrl;
	private final byte[] initData;
	private final String mimeType;
	private final DrmSessionCallback callback;
	private MediaDrm mediaDrm;
	private byte[] sessionId;
	MediaCrypto mediaCrypto;
	int openCount;
	int state;
	HandlerThread handlerThread;
	RequestHandler requestHandler;
	CallbackHandler callbackHandler;

	DrmSession(String licenseUrl, byte[] videoInit, String videoMime, byte[] audioInit, String audioMime, DrmSessionCallback callback)
	{
		this.licenseUrl = licenseUrl;
		this.initData = videoInit != null ? videoInit : audioInit;
		this.mimeType = videoInit != null ? videoMime : audioMime;
		this.callback = callback;
	}

	void openSession(boolean allowProvisioning)
	{
		try
		{
			mediaDrm = new MediaDrm(WIDEVINE);
			sessionId = mediaDrm.openSession();
			MediaDrm.KeyRequest request = mediaDrm.getKeyRequest(sessionId, initData, mimeType, MediaDrm.KEY_TYPE_STREAMING, new HashMap<String, String>());
			state = 3;
			requestHandler.obtainMessage(0, request.getData()).sendToTarget();
		}
		catch (Exception e)
		{
			callbackHandler.obtainMessage(1).sendToTarget();
		}
	}

	void release()
	{
		if (--openCount > 0)
			return;
		if (mediaCrypto != null)
			mediaCrypto.release();
		if (mediaDrm != null)
		{
			if (sessionId != null)
				mediaDrm.closeSession(sessionId);
			mediaDrm.release();
		}
		if (handlerThread != null)
			handlerThread.quit();
		mediaCrypto = null;
		mediaDrm = null;
		state = 0;
	}

	/** Posts the key request to the licence server on the session's thread. */
	class RequestHandler extends Handler
	{
		RequestHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/octet-stream");
			LVUtils.HttpResponse response = LVUtils.sendHTTPRequest(licenseUrl, "POST", (byte[]) msg.obj, headers);
			boolean ok = response != null && response.statusCode >= 200 && response.statusCode < 300 && response.body != null;
			callbackHandler.obtainMessage(ok ? 0 : 1, ok ? response.body : null).sendToTarget();
		}
	}

	/** Loads the licence server's answer, or reports the failure. */
	class CallbackHandler extends Handler
	{
		CallbackHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				if (msg.what != 0)
					throw new IllegalStateException("no licence");
				mediaDrm.provideKeyResponse(sessionId, (byte[]) msg.obj);
				mediaCrypto = new MediaCrypto(WIDEVINE, sessionId);
				state = 4;
				callback.onKeysLoaded(mediaCrypto);
			}
			catch (Exception e)
			{
				state = 1;
				callback.onError(LVMediaPlayer.MEDIA_ERROR_DRM_FAIL);
			}
		}
	}
}
