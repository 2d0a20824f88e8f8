package com.drataza.lvmediaplayer;

/**
 * An audio track of the stream.
 */
public class LVAudioTrack
{
	private final String name, language;
	private final boolean enabled, isDefault;

	public LVAudioTrack(String name, String language, boolean enabled, boolean isDefault)
	{
		this.name = name;
		this.language = language;
		this.enabled = enabled;
		this.isDefault = isDefault;
	}

	public String getName()
	{
		return name;
	}
}
