package com.drataza.lvmediaplayer;

import java.io.UnsupportedEncodingException;

/**
 * One subtitle as the engine hands it over: raw bytes in a format (0/1 track charset, 2 UTF-8,
 * 3 UTF-16LE, other "unicode"), decoded into text by the player.
 */
public class LVSubtitle
{
	private String text;
	private byte[] rawText = new byte[0];
	private int format;

	public LVSubtitle(String text)
	{
		this.text = text;
	}

	public int getFormat()
	{
		return format;
	}

	public byte[] getRAWText()
	{
		return rawText;
	}

	public void setText(byte[] raw, String charset) throws UnsupportedEncodingException
	{
		text = new String(raw, charset);
	}

	public String getText()
	{
		return text;
	}
}
