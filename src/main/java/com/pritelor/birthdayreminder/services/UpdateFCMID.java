/*
 * Reports this device's Firebase token, Android ID, time zone, app version and purchase state to
 * the update-user endpoint. Once the request returns a body, it records in AppPreferences that the
 * token was sent. start launches it.
 */
package com.pritelor.birthdayreminder.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pritelor.birthdayreminder.utils.AppPreferences;

import java.util.Calendar;

public class UpdateFCMID extends IntentService {

    public UpdateFCMID(){
        super("UpdateFCMID");
    }

    public static void start(Context context){
        Intent intent = new Intent(context, UpdateFCMID.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        String regId = FirebaseInstanceId.getInstance().getToken();
        // Without a token there is nothing to report, so the sent flag keeps its value for a later
        // attempt.
        if (regId == null) return;
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        String query = "?fcmid="+regId;
        String androidId =  Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        // The time zone is sent by its id, such as Europe/Berlin. No value in the query is
        // URL-encoded.
        String tz = Calendar.getInstance().getTimeZone().getID();
        query += "&deviceid="+androidId;
        query += "&tz="+tz;
        query += "&version=17";
        query += "&fbid=";
        query += "&isapro="+(appPreferences.hasMadePurchase()?"1":"0");
        query += "&pid="+appPreferences.getPurchaseId();


        HttpFetcher fetcher = new HttpFetcher();
        if (fetcher.download("https://reminders-api.example/api/v4/updateuser.php"+query) != null) {
            appPreferences.setFcmIdSent(true);
        }
    }
}
