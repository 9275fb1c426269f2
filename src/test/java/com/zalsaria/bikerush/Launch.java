/*
 * Starts the manifest's launcher activity as the system would and prints its class, the content
 * view's first child and whether the +1 button shows. UnityPlayerActivityTest also uses start.
 */
package com.zalsaria.bikerush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: as Android does, starts the manifest's launcher activity from the package's launch
 * intent through create, start and resume, then prints what the window holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void launch() throws Exception
	{
		Activity activity = start();
		View plusOne = activity.findViewById(R.id.plus_one_button);
		System.out.println("activity: " + activity.getClass().getName());
		System.out.println("content view: " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getClass().getName());
		System.out.println("+1 button: " + (plusOne.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
	}

	static Activity start() throws ClassNotFoundException
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent names the class only as a string, so the class is loaded by name and
		// narrowed to Activity before Robolectric can build it.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// visible() attaches the window's views, as a shown activity has them.
		return Robolectric.buildActivity(launcher, launch).create().start().resume().visible().get();
	}
}
