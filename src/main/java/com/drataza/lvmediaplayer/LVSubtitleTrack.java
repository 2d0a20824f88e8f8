package com.drataza.lvmediaplayer;

/**
 * A subtitle track; type 1 is an external file, 2 CEA-608, 3 WebVTT, 4 SMPTE, 5 DVB, 6 TTML.
 */
public class LVSubtitleTrack
{
	private final String name, language;
	private final int subtitleType, index;
	private final boolean enabled;

	public LVSubtitleTrack(String name, String language, int subtitleType, boolean enabled, int index)
	{
		this.name = name;
		this.language = language;
		this.subtitleType = subtitleType;
		this.enabled = enabled;
		this.index = index;
	}

	public String getName()
	{
		return name;
	}

	public int getSubtitleType()
	{
		return subtitleType;
	}
}
