package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for Google+'s +1 button, a service that can't be had here: a plain button reading "+1".
 */
public class PlusOneButton extends Button
{
	public PlusOneButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setText("+1");
	}

	/**
	 * This is empty here, while Google+'s button sets itself up for the URL.
	 */
	public void initialize(String url, int activityRequestCode)
	{
	}
}
