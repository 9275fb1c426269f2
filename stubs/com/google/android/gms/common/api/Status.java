package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' status of a call.
 */
public class Status
{
	private final int mStatusCode;

	public Status(int statusCode)
	{
		mStatusCode = statusCode;
	}

	public int getStatusCode()
	{
		return mStatusCode;
	}
}
