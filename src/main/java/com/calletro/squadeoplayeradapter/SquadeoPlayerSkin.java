/*
 * Holds a player skin's colors, starting as white with the plugin-configuration type; setSkinType
 * records the type and, for the live and on-demand types, replaces both colors with a preset
 * purple pair.
 */
package com.calletro.squadeoplayeradapter;

import android.graphics.Color;

public class SquadeoPlayerSkin {

	public static final class SkinType {
		public static final int ZAPP_PLUGIN_CONFIGURATION = 1;
		public static final int LIVE_STREAM = 2;
		public static final int ON_DEMAND = 3;

		protected SkinType() {}
	}

	private static final int defaultSkinType = SquadeoPlayerSkin.SkinType.ZAPP_PLUGIN_CONFIGURATION;

	private static final int whiteColor = Color.rgb(255, 255, 255);

	private static final int purpleColor = Color.rgb(143, 105, 250);
	private static final int darkPurpleColor = Color.rgb(87, 64, 153);

	private static final int progressPurpleColor = Color.rgb(143, 105, 250);
	private static final int progressDarkPurpleColor = Color.rgb(87, 64, 153);

	private int skinType;
	private int mainColor = whiteColor;
	private int progressBarColor = whiteColor;

	public SquadeoPlayerSkin() {
		skinType = defaultSkinType;
	}

	public int getMainColor() {
		return mainColor;
	}

	public int getProgressBarColor() {
		return progressBarColor;
	}

	public int getSkinType() {
		return skinType;
	}

	public void setMainColor(int color) {
		this.mainColor = color;
	}

	public void setProgressBarColor(int color) {
		this.progressBarColor = color;
	}

	public void setSkinType(int type) {
		this.skinType = type;

		// ZAPP_PLUGIN_CONFIGURATION and any unlisted value keep the current colors, so colors set
		// earlier survive. Live and on-demand both set the main color to the lighter purple and
		// the progress bar to the darker one, overwriting earlier setter calls.
		switch (type)
		{
			case SkinType.ZAPP_PLUGIN_CONFIGURATION: {
				break;
			}
			case SkinType.LIVE_STREAM: {
				mainColor = purpleColor;
				progressBarColor = darkPurpleColor;
				break;
			}
			case SkinType.ON_DEMAND: {
				mainColor = progressPurpleColor;
				progressBarColor = progressDarkPurpleColor;
				break;
			}
		}
	}
}
