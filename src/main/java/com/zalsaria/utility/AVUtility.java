/*
 * Writes a debug-level Logcat line under the caller's tag.
 */
package com.zalsaria.utility;

import android.util.Log;

/**
 * Shared helpers.
 */
public class AVUtility
{
	//
	// Writes a debug line to Android's log.
	//
	public static void DebugOut(String tag, String message)
	{
		Log.d(tag, message);
	}
}
