/*
 * Handles incoming Firebase data messages. A premium key is handed to AppPreferences. A text
 * message is stored as an Admin row in the notifications table and shown as a system notification
 * that opens NotificationActivity.
 */
package com.pritelor.birthdayreminder.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pritelor.birthdayreminder.NotificationActivity;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.utils.AppPreferences;
import com.pritelor.birthdayreminder.utils.EventTracker;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {


        Map<String, String> data = message.getData();
        EventTracker.logEvent("hiiiiii","Message recived");
        // Messages are acted on only when they carry key_app_version_code 17, the same version
        // number UpdateFCMID reports to the server. Other messages and empty payloads are ignored.
        if (data.size() > 0) {
            if ("17".equals(data.get("key_app_version_code"))){

                if (data.containsKey("key_p_for_free")) {
                    AppPreferences.getInstance(this).setPremiumFromKey(data.get("key_p_for_free"));
                }



                if (data.containsKey("key_message")) {
                    saveNotification(data.get("key_message"));
                }




            }
        }
    }

    /**
     * The row is stored with type 5, title Admin, status 0 and from 0, and with the time as a
     * string of epoch milliseconds. The row is inserted before the notification is shown.
     */
    private void saveNotification(String body){
        EventTracker.logEvent("hiiiiii",body);
        ContentValues contentValues = new ContentValues();
        contentValues.put("notification_type","5");
        contentValues.put("notification_image","http://reminders-api.example/api/v4/");
        contentValues.put("notification_title","Admin");
        contentValues.put("notification_body",body);
        contentValues.put("notification_time",""+System.currentTimeMillis());
        contentValues.put("notification_status","0");
        contentValues.put("notification_from","0");
        getContentResolver().insert(DataUris.NotificationUris.NOTIFICATION_URI,contentValues);
        showNotification(body);
    }



    /**
     * Request code 0 with no flags means every call reuses the same PendingIntent for
     * NotificationActivity. The notification id is random in 0 to 99, so when ids collide a new
     * message replaces one that is still shown.
     */
    public void showNotification(String message) {
        Intent intent = new Intent(this, NotificationActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.general_notification_channel_id));
        builder.setSmallIcon(R.drawable.ic_action_cake_white);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle("Admin");
        builder.setContentText(message);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(new Random().nextInt(100), builder.build());
    }
}
