package com.drataza;

import java.io.File;

/**
 * Loads the player's native engine once. A missing engine is reported as failure, never thrown.
 */
public class LVLibraryLoader
{
	private static Boolean loaded = null;

	public static synchronized boolean loadLibraries()
	{
		if (loaded == null)
		{
			try
			{
				System.loadLibrary(getLibraryName());
				loaded = true;
			}
			catch (Throwable e)
			{
				Logger.log("native library not loaded: " + e);
				loaded = false;
			}
		}
		return loaded;
	}

	/** The engine's name without the "lib" prefix and ".so" suffix. */
	public static String getLibraryName()
	{
		return "quickplayer";
	}

	/** True when the device ships the Amlogic codec library. */
	public static boolean isAmlCodecAvailable()
	{
		return new File("/system/lib/libamcodec.so").exists();
	}
}
