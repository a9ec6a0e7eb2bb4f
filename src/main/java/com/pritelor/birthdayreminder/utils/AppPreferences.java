/*
 * Reads and writes the app's settings in the default SharedPreferences of the given context:
 * premium and purchase state, the purchase id, whether the FCM id was sent, first contacts read,
 * and notification and lock screen options. Each key is looked up from a string resource on every
 * call, so renaming a resource changes which stored value is read. getInstance builds a new
 * wrapper on every call and does not cache one, so instances share only the underlying preferences
 * file. Writes go through apply(), which updates memory at once and writes to disk in the
 * background.
 */
package com.pritelor.birthdayreminder.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pritelor.birthdayreminder.R;

public class AppPreferences
{
	SharedPreferences prefs;
	Context context;

	private AppPreferences(Context context)
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.context = context;
	}

	public static AppPreferences getInstance(Context context)
	{
		return new AppPreferences(context);
	}

	/**
	 * Only the exact string "1" turns premium on. Any other value, including "", clears it along
	 * with the dependent flags in clearPremium. A null status throws NullPointerException.
	 */
	public void setPremiumFromKey(String status)
	{
		if (status.equals("1"))
			setPremium();
		else
			clearPremium();
	}

	public void setFcmIdSent(boolean fcmIdSent)
	{
		prefs.edit().putBoolean(context.getString(R.string.pref_key_sent_fcm_id), fcmIdSent).apply();
	}

	public boolean hasMadePurchase()
	{
		return prefs.getBoolean(context.getString(R.string.pref_key_user_made_purchase), false);
	}

	/**
	 * Premium is set first, then the purchase flag, as two separate edits. A reader between the
	 * two calls can see premium without the purchase flag, but never the other way round.
	 */
	public void setPurchased()
	{
		setPremium();
		prefs.edit().putBoolean(context.getString(R.string.pref_key_user_made_purchase), true).apply();
	}

	public void setPurchaseId(String purchaseId)
	{
		if (purchaseId != null)
			prefs.edit().putString(context.getString(R.string.pref_key_purchase_id), purchaseId).apply();
	}

	public void setPremium()
	{
		prefs.edit().putBoolean(context.getString(R.string.pref_key_is_user_premium), true).apply();
	}

	public boolean isPremium()
	{
		return prefs.getBoolean(context.getString(R.string.pref_key_is_user_premium), false);
	}

	/**
	 * Turning premium off also switches off the lock screen and fs notification options, all in
	 * one edit. This keeps those options from staying on without premium.
	 */
	public void clearPremium()
	{
		prefs.edit().putBoolean(context.getString(R.string.pref_key_is_user_premium), false)
				.putBoolean(context.getString(R.string.pref_key_lock_screen), false)
				.putBoolean(context.getString(R.string.pref_key_show_fs_notifications), false).apply();
	}

	public int getNotificationsTime()
	{
		return prefs.getInt(context.getString(R.string.pref_key_notifications_time), 0);
	}

	public int getAdditionalNotifications()
	{
		// The value is stored as a string, so it is parsed here. It defaults to "1000" when unset,
		// and a non-numeric stored value throws NumberFormatException.
		String value = prefs.getString(context.getString(R.string.pref_key_show_additional_notifications), "1000");
		return Integer.parseInt(value);
	}

	public boolean hasReadContactsFirstTime()
	{
		return prefs.getBoolean(context.getString(R.string.pref_key_read_contacts_first_time), false);
	}

	public void markContactsRead()
	{
		prefs.edit().putBoolean(context.getString(R.string.pref_key_read_contacts_first_time), true).apply();
	}

	public boolean isLockScreen()
	{
		return prefs.getBoolean(context.getString(R.string.pref_key_lock_screen), false);
	}

	public boolean isShowNotifications()
	{
		// Defaults to true, unlike the other flags, so notifications are on until the user turns
		// them off.
		return prefs.getBoolean(context.getString(R.string.pref_key_show_notifications), true);
	}

	public boolean isShowFsNotifications()
	{
		return prefs.getBoolean(context.getString(R.string.pref_key_show_fs_notifications), false);
	}

	public boolean isFcmIdSent()
	{
		return prefs.getBoolean(context.getString(R.string.pref_key_sent_fcm_id), false);
	}

	public String getPurchaseId()
	{
		// Returns "" until a purchase id is stored. setPurchaseId skips null, so it never clears a
		// stored id.
		return prefs.getString(context.getString(R.string.pref_key_purchase_id), "");
	}
}
