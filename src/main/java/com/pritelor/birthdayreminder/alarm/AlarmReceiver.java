/*
 * Runs when the daily reminder alarm fires: it queries every birthday row through the content
 * resolver, builds an EventItem from each, and handles each event that is due today or exactly the
 * configured number of days ahead. For each such event it stores an in-app notification record and
 * then alerts the user. onReceive must run first, because it stores the Context and AppPreferences
 * in fields that showNotification and saveNotification read. Same-day events for premium users who
 * enabled full-screen alerts open AlarmActivity; every other event gets a status-bar notification
 * that opens NotificationActivity.
 */
package com.pritelor.birthdayreminder.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.pritelor.birthdayreminder.AlarmActivity;
import com.pritelor.birthdayreminder.NotificationActivity;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.items.EventItem;
import com.pritelor.birthdayreminder.utils.AppPreferences;
import com.pritelor.birthdayreminder.utils.EventTracker;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Set on each onReceive and null until then, so the helper methods fail if called on a fresh
     * instance before a broadcast arrives.
     */
    Context context;
    AppPreferences settings;

    /**
     * Writes a row into the notification table so the alert can be listed later, whatever form the
     * visible alert takes. The body depends on daysUntil: 0 gives "today", 1 gives "tomorrow", and
     * any other value, for example 3, gives "<name> has birthday in 3 days". Status and origin are
     * written as the string "0", and the time as the current epoch milliseconds in string form.
     */
    private void saveNotification(EventItem eventItem) {
        String eventMessageText = " has birthday today";
        if (eventItem.daysUntil == 0) {
            eventMessageText = " has birthday today";
        } else if (eventItem.daysUntil == 1) {
            eventMessageText = " has birthday tomorrow";
        } else {
            eventMessageText = " has birthday in " + eventItem.daysUntil + " days";
        }

        final ContentValues mNewValues = new ContentValues();
        mNewValues.put("notification_type", "1");
        // Events without a picture get a fixed fallback string, so the image column is never null.
        if (eventItem.imageUri != null) {
            mNewValues.put("notification_image", eventItem.imageUri);
        } else {
            mNewValues.put("notification_image", "http://reminders.example/api/v4/");
        }

        mNewValues.put("notification_title", context.getString(R.string.app_name));
        mNewValues.put("notification_body", eventItem.name + eventMessageText);
        mNewValues.put("notification_time", "" + System.currentTimeMillis());
        mNewValues.put("notification_status", "0");
        mNewValues.put("notification_from", "0");

        context.getContentResolver().insert(DataUris.NotificationUris.NOTIFICATION_URI, mNewValues);

    }

    /**
     * The record is saved before the branch, so both the full-screen path and the status-bar path
     * leave a row in the notification table.
     */
    public void showNotification(EventItem eventItem) {
        Answers.getInstance().logCustom(new CustomEvent("Reaminder"));
        saveNotification(eventItem);

        // All three conditions are needed for the full-screen screen; a premium user with the
        // setting on still gets a normal notification for events one or more days ahead.
        if (eventItem.daysUntil == 0 && settings.isPremium() && settings.isShowFsNotifications()) {
            AlarmActivity.start(context, eventItem);
        } else {
            Intent intent = new Intent(context, NotificationActivity.class);
            // Request code 0 and no flags, so every notification from here shares one
            // PendingIntent that opens NotificationActivity.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);


            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, context.getString(R.string.event_notification_channel_id));
            mBuilder.setSmallIcon(R.drawable.ic_action_cake_white);
            mBuilder.setContentIntent(contentIntent);

                mBuilder.setAutoCancel(true);

                if (eventItem.imageUri != null) {
                    // decodeFile reads the picture from the stored file path; the drawable is made
                    // circular and its bitmap becomes the large icon.
                    RoundedBitmapDrawable roundedIcon = RoundedBitmapDrawableFactory.create(context.getResources(), BitmapFactory.decodeFile(eventItem.imageUri));
                    roundedIcon.setCircular(true);
                    mBuilder.setLargeIcon(roundedIcon.getBitmap());
                } else {
                    mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                }

            mBuilder.setContentTitle(context.getString(R.string.app_name));
            String eventMessageText = " has birthday today";
            if (eventItem.daysUntil == 0) {
                eventMessageText = " has birthday today";
            } else if (eventItem.daysUntil == 1) {
                eventMessageText = " has birthday tomorrow";
            } else {
                eventMessageText = " has birthday in " + eventItem.daysUntil + " days";
            }
            mBuilder.setContentText(eventItem.name + eventMessageText);
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The event id, narrowed to int, is the notification id, so a later alert for the same
            // event replaces the earlier one instead of stacking.
            mNotifyMgr.notify((int) eventItem.eventId, mBuilder.build());
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        this.context = context;
        settings = AppPreferences.getInstance(context);

        EventTracker.logEvent("hiiiiii", "" + settings.getAdditionalNotifications());
        Cursor cursor = context.getContentResolver().query(DataUris.BirthdayUris.BIRTHDAY_URI, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    EventItem eventItem = new EventItem(cursor);
                    EventTracker.logEvent("hiiiiii", eventItem.toString());

                    // An event notifies on its day and once more when it is exactly
                    // getAdditionalNotifications() days away. With that setting at 2, an event two
                    // days out reads "has birthday in 2 days". With the setting at 0 the second
                    // test repeats the first, so only same-day events notify.
                    if (eventItem.daysUntil == 0 || eventItem.daysUntil == settings.getAdditionalNotifications()) {
                        showNotification(eventItem);
                    }

                }

            }
            // Closed whether or not any rows were read; a null cursor means nothing is done.
            cursor.close();
        }
    }


}
