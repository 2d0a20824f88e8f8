package com.drataza.lvmediaplayer;

import android.media.MediaCrypto;

/**
 * Hands the outcome of a DRM session to its player: the MediaCrypto once the keys are in, or an error.
 */
class DrmSessionCallback
{
	private final LVMediaPlayer player;

	DrmSessionCallback(LVMediaPlayer player)
	{
		this.player = player;
	}

	void onKeysLoaded(MediaCrypto crypto)
	{
		player.SqNfMPGDFGDHDZARDDEOUA123034(crypto);
	}

	void onError(int what)
	{
		player.SqNfMPGDFGDHDZARDDEOUA12303c(what);
	}
}
