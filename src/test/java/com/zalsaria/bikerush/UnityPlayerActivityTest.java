/*
 * Checks that the activity the launch intent starts is a UnityPlayerActivity. It must have
 * registered itself as CurrentInstance with a game service, show a UnityPlayer as its content and
 * keep the +1 button invisible. Its onStart connection attempt must also have logged a
 * SignInComplete message under the Unity tag.
 */
package com.zalsaria.bikerush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.zalsaria.activities.AVUnityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
	@Test
	public void launcherShowsTheUnityPlayerWithTheHiddenPlusOneButton() throws Exception
	{
		Activity activity = Launch.start();

		assertTrue(activity instanceof UnityPlayerActivity);
		assertSame(activity, AVUnityActivity.CurrentInstance);
		assertNotNull(AVUnityActivity.CurrentInstance.GameService);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		// INVISIBLE rather than GONE: the button keeps its place in the layout while hidden.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.plus_one_button).getVisibility());
		// onStart reached the game service, which tried to connect and told the game
		assertTrue(ShadowLog.getLogsForTag("Unity").get(0).msg.startsWith("AVGooglePlayInterface.SignInComplete: "));
	}
}
