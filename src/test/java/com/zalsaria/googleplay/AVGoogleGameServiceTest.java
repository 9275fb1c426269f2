/*
 * Robolectric tests of AVGoogleGameService through the activity that owns it. GoogleApiClient and
 * Games keep their server state in static fields, so start resets the account and the achievement
 * and leaderboard maps before each test. AsyncTasks go to a paused executor, so a test decides
 * when background work runs. signIn plays a whole sign-in: the request opens the sign-in screen,
 * and the player's answer comes back as that screen's result. Messages to the game are read back
 * from the log under the Unity tag.
 */
package com.zalsaria.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.Players;
import com.zalsaria.activities.AVUnityActivity;
import com.zalsaria.bikerush.R;
import com.zalsaria.bikerush.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AVGoogleGameServiceTest
{
	static final String ACCOUNT = "rider@example.com";

	PausedExecutorService background = new PausedExecutorService();
	ActivityController<UnityPlayerActivity> controller;
	Activity activity;
	AVGoogleGameService service;

	@Before
	public void start()
	{
		GoogleApiClient.signedInAccount = null;
		Games.Achievements.unlocked.clear();
		Games.Achievements.steps.clear();
		Games.Leaderboards.bestScores.clear();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// setup runs create through resume, so the service has already tried to connect and
		// failed, because no account is signed in.
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
		service = AVUnityActivity.CurrentInstance.GameService;
	}

	/** The game asks to sign in, and the player answers on the sign-in screen. */
	void signIn(String account, int answer)
	{
		service.signIn();
		Intent screen = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoogleApiClient.ACTION_SIGN_IN, screen.getAction());
		// The account is set before the result arrives, so the reconnect that an OK answer
		// triggers finds a signed-in account; with a cancel, null keeps it signed out.
		GoogleApiClient.signedInAccount = account;
		shadowOf(activity).receiveResult(screen, answer, null);
	}

	static List<String> sentToGame()
	{
		List<String> sent = new ArrayList<String>();
		// The prefix is removed so assertions compare only the method name and its argument, as in
		// "SignInComplete: true".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) sent.add(item.msg.replace("AVGooglePlayInterface.", ""));
		return sent;
	}

	static String lastSentToGame()
	{
		List<String> sent = sentToGame();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void signInOnTheScreenCompletesAndKeepsTheInvitation()
	{
		assertEquals("SignInComplete: false", lastSentToGame());
		GoogleApiClient.pendingInvitationId = "race-7";
		signIn(ACCOUNT, Activity.RESULT_OK);

		assertTrue(service.isSignedIn());
		assertEquals("SignInComplete: true", lastSentToGame());
		assertEquals("race-7", service.getInvitationId());
	}

	@Test
	public void cancelledSignInFailsAndKeepsTheError()
	{
		// Cancelling keeps an error that holds the screen's result code, RESULT_CANCELED, beside
		// the connection's error code.
		signIn(null, Activity.RESULT_CANCELED);

		assertFalse(service.isSignedIn());
		assertEquals("SignInComplete: false", lastSentToGame());
		assertTrue(service.hasSignInError());
		assertEquals(Activity.RESULT_CANCELED, service.getSignInError().mActivityResultCode);
	}

	@Test
	public void signOutDropsCallsUntilTheNextSignInWhichSendsTheIdsAgain()
	{
		signIn(ACCOUNT, Activity.RESULT_OK);
		service.checkForIdsExternal();
		service.signOut();
		service.unlockAchievement("first-jump");
		service.updateLeaderboard("distance", 50);

		assertFalse(service.isSignedIn());
		// Calls made while signed out are dropped: the server maps stay empty.
		assertTrue(Games.Achievements.unlocked.isEmpty());
		assertTrue(Games.Leaderboards.bestScores.isEmpty());
		signIn(ACCOUNT, Activity.RESULT_OK);
		// The id goes out once per sign-in, so the second sign-in adds a second ReceivedId line.
		assertEquals(2, sentToGame().stream().filter(m -> m.startsWith("ReceivedId:")).count());
	}

	@Test
	public void plusOneButtonShowsOnlyWhileSignedIn()
	{
		View button = activity.findViewById(R.id.plus_one_button);
		service.showPlusOneButton();
		// Before sign-in, the request to show the button is ignored.
		assertEquals(View.INVISIBLE, button.getVisibility());

		signIn(ACCOUNT, Activity.RESULT_OK);
		service.showPlusOneButton();
		assertEquals(View.VISIBLE, button.getVisibility());
		service.hidePlusOneButton();
		assertEquals(View.INVISIBLE, button.getVisibility());
		service.showPlusOneButton();
		// A pause and resume hides the button again although it was shown, so its visibility does
		// not survive the activity's return.
		controller.pause().resume();
		assertEquals(View.INVISIBLE, button.getVisibility());
	}

	@Test
	public void achievementsReachPlayGamesOnlyAfterSignInAndForPositiveSteps()
	{
		service.unlockAchievement("first-jump");
		service.incrementAchievement("miles", 3);
		service.showAchievements();
		assertTrue(Games.Achievements.unlocked.isEmpty() && Games.Achievements.steps.isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivity());

		signIn(ACCOUNT, Activity.RESULT_OK);
		service.unlockAchievement("first-jump");
		service.incrementAchievement("miles", 3);
		// Steps add up, 3 + 2 = 5, while a zero increment and a zero setStepsAtLeast never reach
		// the server, so flips has no entry.
		service.incrementAchievement("miles", 2);
		service.incrementAchievement("miles", 0);
		service.setStepsAtLeast("flips", 0);
		service.setStepsAtLeast("stunts", 4);
		service.showAchievements();

		assertTrue(Games.Achievements.unlocked.contains("first-jump"));
		assertEquals(Map.of("miles", 5, "stunts", 4), Games.Achievements.steps);
		assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void leaderboardsTakeWholePositiveScoresAndOpenTheirScreens()
	{
		signIn(ACCOUNT, Activity.RESULT_OK);
		// 12.9 reaches the server as 12, so the fraction is dropped rather than rounded, and the
		// score 0 for time is not sent at all.
		service.updateLeaderboard("distance", 12.9f);
		service.updateLeaderboard("time", 0f);
		assertEquals(Map.of("distance", 12L), Games.Leaderboards.bestScores);

		service.showLeaderboard("distance");
		assertEquals("distance", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
		service.showLeaderboards();
		assertEquals(Games.ACTION_SHOW_ALL_LEADERBOARDS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void checkForIdsSendsThePlayerOncePerSignIn()
	{
		signIn(ACCOUNT, Activity.RESULT_OK);
		Players.invitablePlayers.clear();
		Players.invitablePlayers.add(new Player("p1", "Ann"));
		Players.invitablePlayers.add(new Player("p2", "Bob"));
		Account account = new Account(ACCOUNT, "com.google");
		AccountManager.get(activity).addAccountExplicitly(account, null, null);
		// The token is stored under the profile scope that the service asks for, so the lookup
		// returns it without a consent screen.
		AccountManager.get(activity).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/userinfo.profile", "token-1");
		int before = sentToGame().size();

		// Two rounds of checks, each draining the background work and then the main looper, where
		// the AsyncTask results are delivered.
		for (int call = 0; call < 2; call++) {
			service.checkForIdsExternal();
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}

		String id = Games.Players.getCurrentPlayerId(service.mHelper.getApiClient());
		// Only one set of six messages follows both calls, so the second check within the same
		// sign-in sends nothing.
		assertEquals(List.of("ReceivedProfileImage: ", "ReceivedName: " + ACCOUNT, "ReceivedId: " + id,
				"ReceivedAccessToken: token-1", "ReceivedCountryCode: US", "ReceivedFriends: p1,p2,"),
				sentToGame().subList(before, sentToGame().size()));
	}

	@Test
	public void tokenThatNeedsConsentIsSentOnceTheUserGrantsIt()
	{
		signIn(ACCOUNT, Activity.RESULT_OK);
		Account account = new Account(ACCOUNT, "com.google");
		AccountManager.get(activity).addAccountExplicitly(account, null, null);
		// With an authenticator for the type and no token stored yet, the first lookup asks for
		// consent, and the service opens that screen for a result.
		shadowOf(AccountManager.get(activity)).addAuthenticator("com.google");
		service.checkForIdsExternal();
		background.runAll();

		Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The token is stored before the screen answers OK, so the lookup that follows the answer
		// finds it.
		AccountManager.get(activity).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/userinfo.profile", "token-2");
		shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sentToGame().contains("ReceivedAccessToken: token-2"));
	}
}
