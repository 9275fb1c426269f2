package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's service: it hands each intent that GCMBroadcastReceiver
 * passes on to the callback for its action.
 */
public abstract class GCMBaseIntentService extends IntentService
{
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	protected GCMBaseIntentService(String... senderIds)
	{
		super("GCMIntentService-" + String.join(",", senderIds));
	}

	/**
	 * Unlike the GCM library's service, this stub hands deleted-messages notices to onMessage and
	 * sends every registration error straight to onError, with no retry.
	 */
	@Override
	protected final void onHandleIntent(Intent intent)
	{
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (ACTION_RECEIVE.equals(action))
		{
			onMessage(context, intent);
		}
		else if (ACTION_REGISTRATION.equals(action))
		{
			String error = intent.getStringExtra("error");
			if (error != null)
			{
				onError(context, error);
			}
			else if (intent.getStringExtra("unregistered") != null)
			{
				onUnregistered(context, intent.getStringExtra("unregistered"));
			}
			else
			{
				onRegistered(context, intent.getStringExtra("registration_id"));
			}
		}
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onError(Context context, String errorId);
}
