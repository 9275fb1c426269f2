/*
 * Base activity that keeps the newest instance in the static CurrentInstance and gives it an
 * AVGoogleGameService in onCreate, then forwards start, resume, stop and activity results to that
 * service. Subclasses must call super.onCreate before using GameService, which is null until then.
 */
package com.zalsaria.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalsaria.googleplay.AVGoogleGameService;

/**
 * Base activity of the game. It publishes itself as CurrentInstance, so that the game's scripts
 * and AVPushNotificationManager can reach it, and forwards its lifecycle to the game service.
 */
public class AVUnityActivity extends Activity
{
	//
	// Members.
	//
	public static AVUnityActivity CurrentInstance = null;
	public AVGoogleGameService GameService = null;
	
	
	
	//
	// Lifecycle.
	//
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CurrentInstance = this;
		GameService = new AVGoogleGameService(this, this);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		GameService.onStart();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		GameService.onResume();
	}
	
	@Override
	protected void onStop()
	{
		// The service stops first, while the activity is still started, which is the reverse of
		// onStart, where it starts last.
		GameService.onStop();
		super.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		GameService.onActivityResult(requestCode, resultCode, data);
	}
}
