package com.zalsaria;

import android.content.Intent;

/**
 * Define an interface for game services
 *
 *
 *
 * @see Play Game Services
 * @see GameHelper
 */
public interface GameServicesInterface {

	//activity life cycle
	public void onStart();
	/**
	 * Forwarded from the hosting activity's lifecycle so the implementation can connect and handle
	 * sign-in results.
	 */
	public void onStop();
	public void onActivityResult(int request, int response, Intent data);

	//sign in/sign out
	public boolean isSignedIn();
	public void signIn();
	public void signOut();

	//plus one button
	public void showPlusOneButton();
	public void hidePlusOneButton();

	//achievements
	public void unlockAchievement(String achievementId);
	/**
	 * Adds numSteps to an incremental achievement's current progress.
	 */
	public void incrementAchievement(String achievementId, int numSteps);
	public void setStepsAtLeast(String achievementId, int steps);
	public void showAchievements();

	//leader boards
	public void updateLeaderboard(String boardId, float score);
	public void showLeaderboard(String boardId);
	public void showLeaderboards();

}
