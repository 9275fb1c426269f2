package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Stand-in for Google Play services' token error that the user can mend: it carries the intent of
 * the screen that asks for the token.
 */
public class UserRecoverableAuthException extends GoogleAuthException
{
	private final Intent mIntent;

	public UserRecoverableAuthException(String message, Intent intent)
	{
		super(message);
		mIntent = intent;
	}

	public Intent getIntent()
	{
		return mIntent;
	}
}
