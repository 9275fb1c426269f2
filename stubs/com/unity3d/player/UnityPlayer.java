package com.unity3d.player;

import android.content.ContextWrapper;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player, which can't be had here: a plain view where the game
 * would render, and UnitySendMessage, which writes each message to Android's log under the tag
 * "Unity", as "object.method: message", so that a run can read what reached the game's scripts.
 */
public class UnityPlayer extends FrameLayout
{
	public UnityPlayer(ContextWrapper context)
	{
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
