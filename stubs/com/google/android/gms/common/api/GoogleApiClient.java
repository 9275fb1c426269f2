package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.multiplayer.Multiplayer;

/**
 * Stand-in for Google Play services' client and the sign-in service behind it, which can't be
 * had here. The service's state is static: the account that the player signed in with on the
 * sign-in screen (ACTION_SIGN_IN, opened by ConnectionResult.startResolutionForResult), and an
 * invitation that the next connection carries in its hint. connect succeeds only while an
 * account is signed in; Games.signOut forgets it.
 */
public class GoogleApiClient
{
	public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";

	/** Set by the player on the sign-in screen. */
	public static String signedInAccount = null;
	/** Handed in by a run; the next connection carries it in its hint. */
	public static String pendingInvitationId = null;

	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder
	{
		private final ConnectionCallbacks mCallbacks;
		private final OnConnectionFailedListener mFailedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener)
		{
			mCallbacks = callbacks;
			mFailedListener = failedListener;
		}

		/**
		 * The API is ignored; every client acts the same.
		 */
		public Builder addApi(Object api)
		{
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(mCallbacks, mFailedListener);
		}
	}

	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private String mAccountName = null;

	GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener)
	{
		mCallbacks = callbacks;
		mFailedListener = failedListener;
	}

	/**
	 * Calls back before returning, where the library connects asynchronously and calls back later
	 * on the main thread.
	 */
	public void connect()
	{
		if (signedInAccount == null)
		{
			mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, new Intent(ACTION_SIGN_IN)));
			return;
		}
		mAccountName = signedInAccount;
		Bundle hint = null;
		if (pendingInvitationId != null)
		{
			hint = new Bundle();
			hint.putString(Multiplayer.EXTRA_INVITATION, pendingInvitationId);
			pendingInvitationId = null;
		}
		mCallbacks.onConnected(hint);
	}

	public void disconnect()
	{
		mAccountName = null;
	}

	public boolean isConnected()
	{
		return mAccountName != null;
	}

	/** The account this client is connected with, or null. */
	public String getAccountName()
	{
		return mAccountName;
	}
}
