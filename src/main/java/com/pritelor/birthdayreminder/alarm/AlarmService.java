/*
 * An IntentService that, on its worker thread, scans every birthday row and posts a status-bar
 * notification for each event due today or exactly the configured number of days ahead. Unlike the
 * alarm receiver, it writes no notification record and has no full-screen path; tapping the
 * notification opens Home. onHandleIntent loads the preferences before the loop, and
 * showNotification uses the service itself as its Context.
 */
package com.pritelor.birthdayreminder.alarm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.pritelor.birthdayreminder.Home;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.items.EventItem;
import com.pritelor.birthdayreminder.utils.AppPreferences;
import com.pritelor.birthdayreminder.utils.EventTracker;

public class AlarmService extends IntentService {
    AppPreferences settings;

    public AlarmService() {
        // The name labels the worker thread that IntentService creates.
        super("AlarmService");
    }

    public void showNotification(EventItem eventItem) {

        Intent intent = new Intent(this, Home.class);
        // Request code 0 and no flags, so all these notifications share one PendingIntent to Home.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);


        // Posted on the channel id "noti_channel_birthday"; on Android 8 and later, a notification
        // only shows if a channel with that id exists.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "noti_channel_birthday");
        mBuilder.setSmallIcon(R.drawable.ic_action_cake_white);
        mBuilder.setContentIntent(contentIntent);

            mBuilder.setAutoCancel(true);

            if (eventItem.imageUri != null) {
                RoundedBitmapDrawable roundedIcon = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeFile(eventItem.imageUri));
                roundedIcon.setCircular(true);
                mBuilder.setLargeIcon(roundedIcon.getBitmap());
            } else {
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            }

        mBuilder.setContentTitle(getString(R.string.app_name));
        String eventMessageText = " has birthday to day";
        if (eventItem.daysUntil == 0) {
            eventMessageText = " has birthday to day";
        } else if (eventItem.daysUntil == 1) {
            eventMessageText = " has birthday tomorrow";
        } else {
            // For example, daysUntil 4 gives "<name> has birthday in 4 days".
            eventMessageText = " has birthday in " + eventItem.daysUntil + " days";
        }
        mBuilder.setContentText(eventItem.name + eventMessageText);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the event id as the notification id means a repeat run for the same event updates
        // its notification in place.
        mNotifyMgr.notify((int) eventItem.eventId, mBuilder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        EventTracker.logEvent("hiiiiii", "AlarmService");
        settings = AppPreferences.getInstance(this);

        Cursor cursor = getContentResolver().query(DataUris.BirthdayUris.BIRTHDAY_URI, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    EventItem eventItem = new EventItem(cursor);
                    // Same filter as the broadcast receiver: the event's own day, or the
                    // extra-notice day from settings.
                    if (eventItem.daysUntil == 0 || eventItem.daysUntil == settings.getAdditionalNotifications()) {
                        showNotification(eventItem);
                    }

                }

            }
            // Closed once all rows are processed; a null cursor skips the work entirely.
            cursor.close();
        }

    }
}
