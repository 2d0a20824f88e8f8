package com.drataza.lvmediaplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.drataza.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Quality report of one playback session: bitrates, bandwidth, quality switches and rebuffering,
 * aggregated from the values the player reports.
 */
public class LVPlaybackSessionReport
{
	public final Map<String, Object> metrics = new HashMap<String, Object>();
	public final Map<String, Object> attributes = new HashMap<String, Object>();

	private long sessionStart = -1, sessionMs, bufferingStart = -1, rebufferingMs;
	private long bitrateSum, bitrateCount, bandwidthSum, bandwidthCount;
	private int lastBitrate = -1, switchesUp, switchesDown, rebufferings;

	public LVPlaybackSessionReport(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		attributes.put("android_version", Build.VERSION.SDK_INT);
		attributes.put("chipset", Build.HARDWARE);
		attributes.put("screen_size", dm.widthPixels + "x" + dm.heightPixels);
		attributes.put("device_model", Build.MODEL);
		attributes.put("terminated_code", "");
		String network = "OFFLINE";
		try
		{
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (info != null && info.isConnected())
				network = info.getTypeName();
		}
		catch (SecurityException e)
		{
			network = "UNKNOWN";
		}
		metrics.put("network_type", network);
		refresh();
	}

	public void startSession()
	{
		if (sessionStart < 0)
			sessionStart = SystemClock.elapsedRealtime();
	}

	public void pauseSession()
	{
		if (sessionStart >= 0)
			sessionMs += SystemClock.elapsedRealtime() - sessionStart;
		sessionStart = -1;
	}

	public void newValue(String key, Object value)
	{
		long now = SystemClock.elapsedRealtime();
		if ("new_buffering".equals(key))
		{
			if (bufferingStart < 0)
			{
				bufferingStart = now;
				rebufferings++;
			}
		}
		else if ("end_buffering".equals(key))
		{
			if (bufferingStart >= 0)
				rebufferingMs += now - bufferingStart;
			bufferingStart = -1;
		}
		else if ("new_alt_bitrate".equals(key))
		{
			int bitrate = ((Number) value).intValue();
			if (lastBitrate >= 0 && bitrate > lastBitrate)
				switchesUp++;
			else if (lastBitrate >= 0 && bitrate < lastBitrate)
				switchesDown++;
			lastBitrate = bitrate;
			bitrateSum += bitrate;
			bitrateCount++;
		}
		else if ("bandwidth".equals(key))
		{
			bandwidthSum += ((Number) value).longValue();
			bandwidthCount++;
		}
		else if ("terminated_code".equals(key))
		{
			attributes.put(key, value);
		}
		else
		{
			metrics.put(key, value);
		}
	}

	/** Recomputes the aggregated metrics; bitrates and bandwidth in kbps, durations in seconds. */
	public void refresh()
	{
		long session = sessionMs + (sessionStart >= 0 ? SystemClock.elapsedRealtime() - sessionStart : 0);
		metrics.put("session_duration", (int) (session / 1000));
		metrics.put("average_bitrate", bitrateCount == 0 ? 0 : (int) (bitrateSum / bitrateCount / 1000));
		metrics.put("average_bandwidth", bandwidthCount == 0 ? 0 : (int) (bandwidthSum / bandwidthCount / 1000));
		metrics.put("rebuffering_count", rebufferings);
		metrics.put("average_time_in_rebuffering", rebufferings == 0 ? 0 : (int) (rebufferingMs / rebufferings / 1000));
		metrics.put("nb_alternate_switch_up", switchesUp);
		metrics.put("nb_alternate_switch_dn", switchesDown);
	}

	public Object getMetric(String name)
	{
		return metrics.get(name);
	}

	public void displayCurrentData()
	{
		refresh();
		Logger.log("session report " + metrics + " " + attributes);
	}
}
