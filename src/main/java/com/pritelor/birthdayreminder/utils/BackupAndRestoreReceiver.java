/*
 * Shows backup and restore status messages as toasts. sendBroadcastMessage sends an explicit
 * broadcast to this receiver carrying the text under "int_ext_message". onReceive shows that text
 * when the action matches either the backup or the restore string resource, and ignores any other
 * action.
 */
package com.pritelor.birthdayreminder.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pritelor.birthdayreminder.R;

public class BackupAndRestoreReceiver extends BroadcastReceiver
{
	public static void sendBroadcastMessage(Context context, String action, String message)
	{
		Intent intent = new Intent(action);
		// The concatenation with "" makes a null message arrive as the text "null" rather than as
		// a missing extra.
		intent.putExtra("int_ext_message", "" + message);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setClass(context, BackupAndRestoreReceiver.class);
		context.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String intentAction = intent.getAction();
		// The action is compared against resource strings, so a broadcast with no action would
		// throw NullPointerException here.
		if (intentAction.equals(context.getString(R.string.action_backup)))
		{
			String extraMessage = intent.getExtras().getString("int_ext_message");
			Toast.makeText(context, extraMessage, Toast.LENGTH_SHORT).show();
		} else if (intentAction.equals(context.getString(R.string.action_restore)))
		{
			String extraMessage = intent.getExtras().getString("int_ext_message");
			Toast.makeText(context, extraMessage, Toast.LENGTH_SHORT).show();
		}
	}
}
