/*
 * Robolectric tests of push registration and of showing pushed messages. AsyncTasks run on a
 * paused executor, so runAll tells how many background tasks init queued; the registration id and
 * the app version it was made for are read back from the GCMPreferences store. A message goes the
 * whole route: a broadcast to the manifest's receiver, the service start it causes, and that
 * service handling the intent.
 */
package com.zalsaria.bikerush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AVPushNotificationManagerTest
{
	PausedExecutorService background = new PausedExecutorService();
	Activity activity;

	@Before
	public void start()
	{
		ShadowPausedAsyncTask.overrideExecutor(background);
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	SharedPreferences preferences()
	{
		return activity.getSharedPreferences("GCMPreferences", Context.MODE_PRIVATE);
	}

	@Test
	public void registersOnceForEachAppVersion()
	{
		AVPushNotificationManager.getInstance().init("1234567");
		assertEquals(1, background.runAll());
		String id = preferences().getString("av_gcm_reg_id", "");
		assertFalse(id.isEmpty());
		assertEquals(1, preferences().getInt("av_gcm_app_version", 0));

		AVPushNotificationManager.getInstance().init("1234567");
		// Same sender and the version still 1: runAll finds 0 tasks, so an id stored for the
		// current version stops a second registration.
		assertEquals(0, background.runAll());

		// With versionCode raised to 2, the stored version is stale; one task runs, keeps the same
		// id and records 2.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
		AVPushNotificationManager.getInstance().init("1234567");
		assertEquals(1, background.runAll());
		assertEquals(id, preferences().getString("av_gcm_reg_id", ""));
		assertEquals(2, preferences().getInt("av_gcm_app_version", 0));
	}

	@Test
	public void refusedSenderStoresNothing()
	{
		// An empty sender id still queues one task, but nothing is written to the preferences.
		AVPushNotificationManager.getInstance().init("");
		assertEquals(1, background.runAll());

		assertTrue(preferences().getAll().isEmpty());
	}

	/** GCM's broadcast, through the manifest's receiver, to the service that it starts */
	void deliver(String message)
	{
		activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
		// Idling the main looper delivers the broadcast to the receiver, which records the service
		// start that is read next.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
	}

	@Test
	public void messagePostsTheNotificationThatReplacesTheLastOne()
	{
		deliver("Daily race is on");
		// Two messages leave one notification with the second text, so each post replaces the
		// previous one.
		deliver("New bike unlocked");

		List<Notification> shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		Notification notification = shown.get(0);
		assertEquals("Bike Blast", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("New bike unlocked", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(UnityPlayerNativeActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
