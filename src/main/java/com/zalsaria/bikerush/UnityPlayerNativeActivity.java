/*
 * Builds the Unity player only after super.onCreate has created GameService, makes the player the
 * content view, then calls GameService.initButton.
 */
package com.zalsaria.bikerush;

import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.zalsaria.activities.AVUnityActivity;

/**
 * Shows the Unity player as the content view and lays the hidden +1 button over it.
 */
public class UnityPlayerNativeActivity extends AVUnityActivity
{
	protected UnityPlayer mUnityPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		GameService.initButton();
	}
}
