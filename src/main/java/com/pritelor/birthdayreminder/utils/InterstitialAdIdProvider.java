/*
 * Supplies the interstitial ad unit id, read from a string resource through the stored context
 * each time getAdUnitId is called. of is a shorthand for the constructor.
 */
package com.pritelor.birthdayreminder.utils;

import android.content.Context;

import com.pritelor.birthdayreminder.R;

public class InterstitialAdIdProvider
{
	Context context;

	public InterstitialAdIdProvider(Context context)
	{
		this.context = context;
	}

	public static InterstitialAdIdProvider of(Context context)
	{
		return new InterstitialAdIdProvider(context);
	}

	public String getAdUnitId()
	{
		return context.getString(R.string.intersial_home_addunitid);
	}
}
