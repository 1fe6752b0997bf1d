/*
 * Forwards debug and error messages to Android Log only while DebugConfig.enabled is set, writing
 * an empty string in place of a null message.
 */
package com.landelin.ygtool.util;

import android.util.Log;

/**
 * 打印日志类.
 * 
 */
public class LogUtil
{
	/**
	 * Debug log.
	 * 
	 * @param tag
	 *            Tag
	 * @param message
	 *            Log info.
	 */
	public static void logDebug(String tag, String message)
	{
		if (DebugConfig.enabled)
		{
			final String msg = (message == null ? "" : message);
			Log.d(tag, msg);
		}
	}

	public static void logError(String tag, String message)
	{
		if (DebugConfig.enabled)
		{
			final String msg = (message == null ? "" : message);
			Log.e(tag, msg);
		}
	}
}
