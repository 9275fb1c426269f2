package com.google.android.gms.auth;

/**
 * Stand-in for Google Play services' base of the token errors.
 */
public class GoogleAuthException extends Exception
{
	public GoogleAuthException(String message)
	{
		super(message);
	}
}
