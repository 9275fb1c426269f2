/*
 * Connects Google Play Games to Unity. A GameHelper handles sign-in and receives the activity's
 * lifecycle calls and activity results, and outcomes are reported to the Unity object
 * "AVGooglePlayInterface" through UnitySendMessage. When sign-in succeeds, achievement and
 * leaderboard calls are enabled. Once checkForIdsExternal has allowed it, the player's id, name
 * and icon URL are sent, and an OAuth token is then fetched on a background thread. After that, on
 * the UI thread, the token, the locale's country and a page of invitable player ids are sent.
 * Sign-out or sign-in failure disables achievements; sign-out also lets player data be sent again.
 */
package com.zalsaria.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;
import com.google.android.gms.plus.PlusOneButton;
import com.zalsaria.GameServicesInterface;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class AVGoogleGameService implements GameHelper.GameHelperListener, GameServicesInterface
{	
	/**
	 * Inflated layout that holds the +1 button. It stays null if initButton was not called or
	 * failed, and show and hide check for that.
	 */
	private View child;
	private Activity activity;	
	/**
	 * Written on the background thread and read in the UI-thread runnable posted right after.
	 */
	String token = "";
	
	protected GameHelper mHelper;
	/**
	 * Keeps checkForIds to one run per sign-in.
	 */
	protected boolean sentTokens = false;
	/**
	 * Must be true before checkForIds does anything; only checkForIdsExternal sets it.
	 */
	public boolean canCheckForId = false;
	/**
	 * Static, so it is shared by all instances. It gates every achievement and leaderboard call.
	 */
	private static boolean canUseAchievements = false;
	protected int mRequestedClients = CLIENT_GAMES;
	protected String mDebugTag = "BaseGameActivity";
	protected boolean mDebugLog = false;
	private String[] mAdditionalScopes;
	Context cont;
	
	private PlusOneButton plusButton;
	
	/**
	 * The achievements screen and both leaderboard screens all use this request code.
	 */
	final int REQUEST_ACHIEVEMENTS = 332211;
	final int REQUEST_LEADERBOARDS = 332311;
	/**
	 * onActivityResult watches for this code to run the token fetch again after the user consents.
	 */
	final int REQUEST_TOKEN_CONSENT = 12345654;

	// Activity request code passed to the +1 button
    private static final int REQUEST_RESOLVE_ERROR = 1001;

	/**
	 * Bit values that combine with OR; CLIENT_ALL is 1|2|4 = 7.
	 */
	public static final int CLIENT_GAMES = 1, CLIENT_APPSTATE = 4, CLIENT_PLUS = 2;
	public static final int CLIENT_ALL = 7;
	
	/**
	 * Creates the service with the games client and sets up the game helper.
	 */
	public AVGoogleGameService(Context con, Activity act)
	{
		activity = act;
		cont = con;
		// The helper is built with the games client only. setup(this) registers this object for
		// the sign-in callbacks.
		mHelper = new GameHelper(act, CLIENT_GAMES);
		// mDebugLog is still false from its initializer, so logging stays off unless
		// enableDebugLog is called later.
		if (mDebugLog) mHelper.enableDebugLog(mDebugLog, mDebugTag);
		mHelper.setup(this);  
	}
	
	/**
	 * Creates no GameHelper, so mHelper stays null here; enableDebugLog checks for that.
	 */
	protected AVGoogleGameService(Context con, Activity act, int requestedClients) {
		activity = act; 
		cont = con;
		setRequestedClients(requestedClients);
	}
	
	public void initButton() {
		try {
			// If inflation or the lookup throws, the empty catch ignores it and child may stay
			// null, which show and hide check.
			child = activity.getLayoutInflater().inflate(com.zalsaria.R.layout.layout, null);
			plusButton = (PlusOneButton) child.findViewById(com.zalsaria.R.id.plus_one_button);
			plusButton.initialize("https://market.android.com/details?id=com.zalsaria.bikerush", REQUEST_RESOLVE_ERROR);
			// The button starts hidden; showPlusOneButton makes it visible only when the user is
			// signed in.
			child.setVisibility(View.INVISIBLE);
			activity.addContentView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			hidePlusOneButton();
		} catch(Exception e) {
			
		}
	}
	
	@Override
	public void showPlusOneButton() {
		// View changes are posted to the UI thread because Android views may only be changed
		// there.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(isSignedIn() && child != null) {
					plusButton.initialize("https://market.android.com/details?id=com.zalsaria.bikerush", REQUEST_RESOLVE_ERROR);
					child.setVisibility(View.VISIBLE);
				}
			}
		}); 
	}
	
	@Override
	public void hidePlusOneButton() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(child != null) {
					child.setVisibility(View.INVISIBLE);
				}
			}
		}); 
	}
	
	public void onResume() {
		try {
			// Re-initializes the button but keeps it hidden. Errors, such as a null plusButton
			// when initButton was not run, are swallowed by the catch.
			if(isSignedIn()) {
				plusButton.initialize("https://market.android.com/details?id=com.zalsaria.bikerush", REQUEST_RESOLVE_ERROR);
				if(child != null) child.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			
		}
	}
	
	protected void setRequestedClients(int requestedClients, String... additionalScopes) {
		this.mRequestedClients = requestedClients;
		this.mAdditionalScopes = additionalScopes;
	}
	
	@Override
	public void onStart()
	{
		mHelper.onStart(activity);
	}
	
	@Override
	public void onStop() 
	{
		mHelper.onStop();
	}
	
	@Override
	public void onActivityResult(int request, int response, Intent data) 
	{
		// Once the user grants the token, the fetch runs again.
		if(request == REQUEST_TOKEN_CONSENT && response == Activity.RESULT_OK) {
			// Clearing the flag lets the checkForIds call just below run the fetch again.
			sentTokens = false;
			checkForIds();
		}
		// Every result, including the consent one, is still passed to the helper.
		mHelper.onActivityResult(request, response, data);
	}
		
	public void checkForIdsExternal() {
		// Enables the fetch and tries it at once; onSignInSucceeded also calls checkForIds.
		canCheckForId = true;
		checkForIds();
	}
	
	public void checkForIds()
	{
		// sentTokens limits this to once per sign-in, and signOut clears it. It is set as soon as
		// the task starts, not when the token arrives, so a failed token fetch is not retried
		// before sign-out, unless it waited for the user's consent and got it.
		if(canCheckForId && !sentTokens) {
			String id, profile, name;

			id = Games.Players.getCurrentPlayerId(mHelper.getApiClient());
			profile = Games.Players.getCurrentPlayer(mHelper.getApiClient()).getIconImageUrl();
			name = Games.Players.getCurrentPlayer(mHelper.getApiClient()).getDisplayName();
			
			System.out.println("FFS 21");
			
			// Empty strings replace nulls, so Unity always receives a string argument.
			if(profile == null) profile = "";
			if(id == null) id = "";
			if(name == null) name = "";
			
			UnityPlayer.UnitySendMessage("AVGooglePlayInterface", "ReceivedProfileImage", profile);
			UnityPlayer.UnitySendMessage("AVGooglePlayInterface", "ReceivedName", name);
			UnityPlayer.UnitySendMessage("AVGooglePlayInterface", "ReceivedId", id);

			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						// getToken blocks on the network, which is why it runs in doInBackground.
						token = GoogleAuthUtil.getToken(
								mHelper.mAppContext,
								Games.getCurrentAccountName(mHelper.getApiClient()),
								"oauth2:"+"https://www.googleapis.com/auth/userinfo.profile");
						// The Unity messages and the friends load are posted back to the UI
						// thread.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								UnityPlayer.UnitySendMessage("AVGooglePlayInterface", "ReceivedAccessToken", token);
								getCountryCode();
								getFriends();
							}
						});
					} catch (IOException e){
						System.out.println("GOOGLE PLAY TOKEN FAILED" +e.toString());
						e.printStackTrace();
					}
					catch (UserRecoverableAuthException userAuthEx) {
						System.out.println("GOOGLE PLAY TOKEN FAILED 3" +userAuthEx.toString());
						// Opens the consent screen. Its result arrives in onActivityResult with
						// REQUEST_TOKEN_CONSENT.
						activity.startActivityForResult(userAuthEx.getIntent(), REQUEST_TOKEN_CONSENT);
					}
					catch(GoogleAuthException e) {
						System.out.println("GOOGLE PLAY TOKEN FAILED 2" +e.toString());
						e.printStackTrace();
					}

					return null;
				}
			}.execute();

			// Set as soon as the task is queued, before the token returns.
			sentTokens = true;
		}
	}
	
	public void getCountryCode() {
		// The country comes from the device locale, not from the account.
		UnityPlayer.UnitySendMessage("AVGooglePlayInterface", "ReceivedCountryCode", activity.getResources().getConfiguration().locale.getCountry());
	}
	
	public void getFriends() {
		// Asks for one page of up to 10 invitable players; false means no forced reload.
		Games.Players.loadInvitablePlayers(mHelper.getApiClient(), 10, false)
		.setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {

			@Override
			public void onResult(Players.LoadPlayersResult loadPlayersResult) {
				// Nothing is sent to Unity when the load fails or returns no players.
				if (loadPlayersResult != null && loadPlayersResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
					if (loadPlayersResult.getPlayers() != null) {
						PlayerBuffer people = loadPlayersResult.getPlayers();
						String friends = "";
						for(int i = 0; i < people.getCount(); i++) {
							// Each id is followed by a comma, so three players give "a,b,c," and
							// an empty buffer gives "".
							friends += people.get(i).getPlayerId() + ",";
						}

						// The buffer is released once the ids have been copied into the string.
						people.close();
						UnityPlayer.UnitySendMessage("AVGooglePlayInterface", "ReceivedFriends", friends);
					}
				}
			}
		});
	}
	
	public boolean isSignedIn() 
	{
		return mHelper.isSignedIn();
	}
	
	public void signIn() 
	{
		mHelper.beginUserInitiatedSignIn();
		
	}
	
	public void signOut() 
	{
    	mHelper.signOut();
    	// Resetting both flags means the next sign-in sends player data again and must enable
    	// achievements again.
    	sentTokens = false;
    	canUseAchievements = false;
	}
	
	protected void enableDebugLog(boolean enabled, String tag) {
		this.mDebugLog = enabled;
		this.mDebugTag = tag;
        if (mHelper != null) {
        	mHelper.enableDebugLog(enabled, tag);
        }
	}
	
	public String getInvitationId() {
        return mHelper.getInvitationId();
    }
	
	protected boolean hasSignInError() {
		return mHelper.hasSignInError();
	}
	
	protected GameHelper.SignInFailureReason getSignInError() {
		return mHelper.getSignInError();
	}

	@Override
	public void onSignInFailed()
	{
		System.out.println("SIGN IN FAILED");
		canUseAchievements = false;
		UnityPlayer.UnitySendMessage("AVGooglePlayInterface", "SignInComplete", "false");
	}

	@Override
	public void onSignInSucceeded()
	{
		// Sets the flag, tells Unity, then sends player data if checkForIdsExternal has enabled
		// it.
		canUseAchievements = true;
		UnityPlayer.UnitySendMessage("AVGooglePlayInterface", "SignInComplete", "true");
		checkForIds();
	}

	@Override
	public void unlockAchievement(String achievementId) {
		if(canUseAchievements)
			Games.Achievements.unlock(mHelper.getApiClient(), achievementId);
	}

	@Override
	public void incrementAchievement(String achievementId, int numSteps) {
		// Step counts of zero or less are ignored.
		if(canUseAchievements && numSteps > 0)
			Games.Achievements.increment(mHelper.getApiClient(), achievementId, numSteps);
	}

	@Override
	public void setStepsAtLeast(String achievementId, int numSteps) {
		if(canUseAchievements && numSteps > 0)
			Games.Achievements.setSteps(mHelper.getApiClient(), achievementId, numSteps);
	}

	@Override
	public void showAchievements() {
		if(canUseAchievements) {
			Intent i = Games.Achievements.getAchievementsIntent(mHelper.getApiClient());
			activity.startActivityForResult(i, REQUEST_ACHIEVEMENTS);
		}
	}

	@Override
	public void updateLeaderboard(String leaderboardId, float score) {
		// The cast to long drops the fraction, so 12.9 submits 12. Scores of zero or less are not
		// sent.
		if(canUseAchievements && score > 0)
			Games.Leaderboards.submitScore(mHelper.getApiClient(), leaderboardId, (long)score);
	}

	@Override
	public void showLeaderboard(String leaderboardId) {
		if(canUseAchievements) {
				Intent i = Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), leaderboardId);
				// Reuses the achievements request code.
				activity.startActivityForResult(i, REQUEST_ACHIEVEMENTS);
		}
	}

	@Override
	public void showLeaderboards() {
		if(canUseAchievements) {
			Intent i = Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient());
			activity.startActivityForResult(i, REQUEST_ACHIEVEMENTS);
		}
	}
}
