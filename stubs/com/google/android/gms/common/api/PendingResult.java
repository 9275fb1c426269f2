package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' pending result. The stand-in's server answers at once, so the
 * result is handed to the callback as soon as it is set.
 */
public class PendingResult<R>
{
	private final R mResult;

	public PendingResult(R result)
	{
		mResult = result;
	}

	public void setResultCallback(ResultCallback<? super R> callback)
	{
		// Calls back on the caller's thread, not on the main thread as the library does.
		callback.onResult(mResult);
	}
}
