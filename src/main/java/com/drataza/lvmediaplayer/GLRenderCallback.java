package com.drataza.lvmediaplayer;

/**
 * Set on the GL view while the player renders through it: asks the player's engine to draw a frame.
 */
public class GLRenderCallback implements Runnable
{
	private final LVMediaPlayer player;

	GLRenderCallback(LVMediaPlayer player)
	{
		this.player = player;
	}

	@Override
	public void run()
	{
		player.SqNfMPGDFGDHDZARDDEOUA12303a();
	}
}
