package com.drataza.lvmediaplayer;

/**
 * One alternate (quality level) of an adaptive stream; the engine fills it.
 */
public class LVAlternateInfo
{
	private int bitrate;

	public int getBitrate()
	{
		return bitrate;
	}
}
