/*
 * Runs the sign-in flow over one GoogleApiClient: setup builds the client with this object as both
 * callbacks, and onStart then connects it, so setup must come first. A failed connection is kept
 * in mConnectionResult and resolved at once only after the player has asked to sign in; otherwise
 * the listener just hears onSignInFailed. The resolution screen answers through onActivityResult:
 * RESULT_OK reconnects, and anything else fails with that code. Success clears the kept failure
 * and error and keeps any invitation id from the connection hint.
 */
package com.zalsaria.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Multiplayer;

/**
 * Drives the sign-in to Play Games: connects the GoogleApiClient with the activity, resolves a
 * failed connection when the player asks to sign in, and tells its listener how sign-in ended.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	/**
	 * Why sign-in failed: the connection's error code and, when the sign-in screen ended it, the
	 * screen's result code (else NO_ACTIVITY_RESULT_CODE).
	 */
	public static class SignInFailureReason {
		/**
		 * Used when the sign-in screen did not report the failure, so mActivityResultCode never
		 * reads as a screen answer such as RESULT_CANCELED.
		 */
		public static final int NO_ACTIVITY_RESULT_CODE = -100;
		public final int mServiceErrorCode;
		public final int mActivityResultCode;

		SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			mServiceErrorCode = serviceErrorCode;
			mActivityResultCode = activityResultCode;
		}
	}

	// Request code of the sign-in screen
	static final int RC_RESOLVE = 9001;

	Activity mActivity;
	Context mAppContext;
	int mRequestedClients;
	GoogleApiClient mGoogleApiClient;
	GameHelperListener mListener;
	boolean mDebugLog = false;
	String mDebugTag = "GameHelper";

	// Set while the player has asked to sign in, so that a failed connection is resolved
	boolean mUserInitiatedSignIn = false;
	// The failure of the last connection, kept until the player asks to resolve it
	ConnectionResult mConnectionResult;
	SignInFailureReason mSignInFailureReason;
	String mInvitationId;

	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
		mAppContext = activity.getApplicationContext();
		mRequestedClients = clientsToUse;
	}

	public void enableDebugLog(boolean enabled, String tag) {
		mDebugLog = enabled;
		mDebugTag = tag;
	}

	void debugLog(String message) {
		if (mDebugLog) Log.d(mDebugTag, "GameHelper: " + message);
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
		// Games.API is added only when the CLIENT_GAMES bit is set in the mask given to the
		// constructor.
		if ((mRequestedClients & AVGoogleGameService.CLIENT_GAMES) != 0) builder.addApi(Games.API);
		mGoogleApiClient = builder.build();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public void onStart(Activity activity) {
		// The activity is replaced on each start, so a later resolution screen opens from the
		// activity that is current now.
		mActivity = activity;
		mGoogleApiClient.connect();
	}

	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		// Already connected: the listener hears success again and the kept state is left alone.
		if (mGoogleApiClient.isConnected()) {
			mListener.onSignInSucceeded();
			return;
		}
		mUserInitiatedSignIn = true;
		// A failure kept from the automatic connect is resolved right away instead of connecting
		// again; with none kept, the flag makes the coming onConnectionFailed resolve it.
		if (mConnectionResult != null) {
			resolveConnectionResult();
		} else {
			mGoogleApiClient.connect();
		}
	}

	public void signOut() {
		Games.signOut(mGoogleApiClient);
		mGoogleApiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Results with other request codes belong to other screens and are ignored here.
		if (requestCode != RC_RESOLVE) return;
		if (responseCode == Activity.RESULT_OK) {
			mGoogleApiClient.connect();
		} else {
			signInFailed(responseCode);
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected");
		// An invitation in the hint replaces the stored one; a hint without one keeps the previous
		// id, which is passed as the default.
		if (connectionHint != null) mInvitationId = connectionHint.getString(Multiplayer.EXTRA_INVITATION, mInvitationId);
		mUserInitiatedSignIn = false;
		mConnectionResult = null;
		mSignInFailureReason = null;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("onConnectionFailed: " + result.getErrorCode());
		mConnectionResult = result;
		if (mUserInitiatedSignIn) {
			resolveConnectionResult();
		} else {
			signInFailed(SignInFailureReason.NO_ACTIVITY_RESULT_CODE);
		}
	}

	void resolveConnectionResult() {
		if (mConnectionResult.hasResolution()) {
			mConnectionResult.startResolutionForResult(mActivity, RC_RESOLVE);
		} else {
			signInFailed(SignInFailureReason.NO_ACTIVITY_RESULT_CODE);
		}
	}

	void signInFailed(int activityResultCode) {
		mUserInitiatedSignIn = false;
		// Reads mConnectionResult's error code, so a failure must have been kept; in this class
		// the RC_RESOLVE screen is started only from a kept failure.
		mSignInFailureReason = new SignInFailureReason(mConnectionResult.getErrorCode(), activityResultCode);
		mListener.onSignInFailed();
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}
}
