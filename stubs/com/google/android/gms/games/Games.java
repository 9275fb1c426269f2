package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Play Games and its server, which can't be had here. The server's state is static,
 * where a run can read it: the achievements unlocked, each incremental achievement's steps, and
 * each leaderboard's best score. The screens are intents with the actions below.
 */
public final class Games
{
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	public static final Object API = new Object();
	public static final Players Players = new Players();

	public static String getCurrentAccountName(GoogleApiClient client)
	{
		return client.getAccountName();
	}

	/** Forgets the account signed in on the sign-in screen. */
	public static void signOut(GoogleApiClient client)
	{
		GoogleApiClient.signedInAccount = null;
	}

	public static final class Achievements
	{
		public static final Set<String> unlocked = new HashSet<String>();
		public static final Map<String, Integer> steps = new HashMap<String, Integer>();

		public static void unlock(GoogleApiClient client, String id)
		{
			unlocked.add(id);
		}

		public static void increment(GoogleApiClient client, String id, int numSteps)
		{
			// Sums with no cap, where Play Games stops at the achievement's total steps and
			// unlocks it there.
			steps.merge(id, numSteps, Integer::sum);
		}

		public static void setSteps(GoogleApiClient client, String id, int numSteps)
		{
			steps.merge(id, numSteps, Math::max);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client)
		{
			return new Intent(ACTION_SHOW_ACHIEVEMENTS);
		}
	}

	public static final class Leaderboards
	{
		public static final Map<String, Long> bestScores = new HashMap<String, Long>();

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			// Always keeps the higher score, where Play Games keeps the lower one for leaderboards
			// that rank lower as better.
			bestScores.merge(leaderboardId, score, Math::max);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
		{
			return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			return new Intent(ACTION_SHOW_ALL_LEADERBOARDS);
		}
	}
}
