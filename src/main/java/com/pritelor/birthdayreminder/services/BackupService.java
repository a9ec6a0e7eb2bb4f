/*
 * Reads every saved birthday row, packs the rows with the account id from the intent into one JSON
 * string, and sends that string to the backup endpoint through HttpFetcher as a query parameter.
 * The server's reply, trimmed, is broadcast via BackupAndRestoreReceiver under the backup action.
 * When the download fails, nothing is broadcast.
 */
package com.pritelor.birthdayreminder.services;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.utils.BackupAndRestoreReceiver;
import com.pritelor.birthdayreminder.utils.EventTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events backup service. Enqueue this to upload the birthday information to the server.
 */
public class BackupService extends IntentService {
    public BackupService() {
        super("BackupService");
    }

    /**
     * Expects the account id in the extra int_ext_fb_account_id. With no rows, backupJson stays an
     * empty string and the request is still sent with an empty data parameter.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Cursor cursor = getContentResolver().query(DataUris.BirthdayUris.BIRTHDAY_URI, null, null, null, null);
        String backupJson = "";
        JSONArray allData = new JSONArray();

        if (cursor != null && cursor.getCount() > 0) {


            // Element 0 of the payload is the account header, which holds the id under the key
            // phone and the current time in milliseconds.
            try {
                JSONObject accountInfo = new JSONObject();
                accountInfo.put("phone", intent.getStringExtra("int_ext_fb_account_id"));
                accountInfo.put("time", System.currentTimeMillis());
                allData.put(accountInfo);
                EventTracker.logEvent("hiiiiii",intent.getStringExtra("int_ext_fb_account_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each cursor row becomes one object holding the eight columns under their own names.
            // A row whose put fails is dropped and the loop goes on. With two rows the payload
            // looks like [{phone, time}, [{row1}, {row2}]].
            JSONArray jsonArray = new JSONArray();
            while (cursor.moveToNext()) {
                try {
                    JSONObject jsonRow = new JSONObject();
                    jsonRow.put("persons_name", cursor.getString(cursor.getColumnIndex("persons_name")));
                    jsonRow.put("persons_birthday", cursor.getString(cursor.getColumnIndex("persons_birthday")));
                    jsonRow.put("persons_phonnumber", cursor.getString(cursor.getColumnIndex("persons_phonnumber")));
                    jsonRow.put("persons_email", cursor.getString(cursor.getColumnIndex("persons_email")));
                    jsonRow.put("persons_icon", cursor.getString(cursor.getColumnIndex("persons_icon")));
                    jsonRow.put("persons_favorite", cursor.getString(cursor.getColumnIndex("persons_favorite")));
                    jsonRow.put("persons_specialid", cursor.getString(cursor.getColumnIndex("persons_specialid")));
                    jsonRow.put("persons_about", cursor.getString(cursor.getColumnIndex("persons_about")));
                    jsonArray.put(jsonRow);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            allData.put(jsonArray);
            backupJson = allData.toString();
            EventTracker.logEvent("hiiiiii",backupJson);
        }
        if (cursor != null) {
            cursor.close();
        }

        HttpFetcher fetcher = new HttpFetcher();
        // Uri.encode percent-escapes the JSON, so its quotes, braces and commas survive inside the
        // query string.
        String result = fetcher.download("https://reminders-api.example/api/v4/birthdaybackup.php?data="+Uri.encode(backupJson));

        // HttpFetcher returns the body with a newline after each line, so trim removes the
        // trailing one before broadcasting.
        if (result != null){
            BackupAndRestoreReceiver.sendBroadcastMessage(
                    this,
                    getString(R.string.action_backup),
                    result.trim());
        }
    }

}
