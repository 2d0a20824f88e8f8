package com.drataza;

/**
 * Log wrapper; messages are built but not output
 */
public final class Logger
{
	private static boolean debugEnabled = false;

	public static final void log(String msg)
	{
		String sb = new String(msg + "(");
		sb += ")";
		if (true == debugEnabled)
		{
		}
	}

	/**
	 * The flag is only stored; log never outputs regardless of it.
	 */
	public static void setDebugEnabled(boolean debugEnabled)
	{
		Logger.debugEnabled = debugEnabled;
	}
}
