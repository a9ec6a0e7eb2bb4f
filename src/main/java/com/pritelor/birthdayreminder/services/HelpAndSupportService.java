/*
 * Sends a feedback message with its category and reply address to the feedback endpoint on a
 * background thread. It then broadcasts the action action_feedback_sent with the server's reply,
 * or with error when the request failed. Callers start it through sendFeedback.
 */
package com.pritelor.birthdayreminder.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pritelor.birthdayreminder.utils.EventTracker;

/**
 * Sends user feedback to the server and broadcasts the server's answer.
 */
public class HelpAndSupportService extends IntentService {
    public HelpAndSupportService() {
        super("BackupService");
    }

    /**
     * Packs the three strings into extras that onHandleIntent reads back under the same keys.
     */
    public static void sendFeedback(Context context, String category, String feedback, String email){
        Intent intent = new Intent(context, HelpAndSupportService.class);
        intent.putExtra("category", category);
        intent.putExtra("feedback", feedback);
        intent.putExtra("email", email);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String regId = FirebaseInstanceId.getInstance().getToken();
        String androidId =  Settings.Secure.getString(this.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        // Category, email and feedback go through Uri.encode. The key, device id and FCM token are
        // appended as they are.
        String query = "?key="+"YOUR_FEEDBACK_API_KEY"+"&category="+Uri.encode(intent.getStringExtra("category"))+"&email="+Uri.encode(intent.getStringExtra("email"))+"&feedback="+Uri.encode(intent.getStringExtra("feedback"))+"&deviceid="+androidId+"&fcmid="+regId;

        HttpFetcher fetcher = new HttpFetcher();
        // Uri.encode already escapes spaces in the user text, so this replacement only touches the
        // unencoded parts of the query.
        String result = fetcher.download("https://reminders-api.example/api/v4/sendfeedback.php"+query.replace(" ","%20"));
        Intent localIntent = new Intent();
        localIntent.setAction("action_feedback_sent");
        if (result != null){
            localIntent.putExtra("message",result);
        }else {
            localIntent.putExtra("message","error");
        }
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(localIntent);

        EventTracker.logEvent("hiiiiii",result);
    }
}
