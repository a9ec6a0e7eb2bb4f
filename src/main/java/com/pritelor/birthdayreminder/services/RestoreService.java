/*
 * Downloads the backed-up rows for the account id passed in the intent and maps each server field
 * onto the local birthday columns. It then replaces the whole local table with those rows. The
 * outcome is broadcast via BackupAndRestoreReceiver under the restore action.
 */
package com.pritelor.birthdayreminder.services;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.utils.BackupAndRestoreReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Restores the backed-up birthdays from the server, replacing the local ones.
 */
public class RestoreService extends IntentService {
    public RestoreService() {
        super("RestoreService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        HttpFetcher fetcher = new HttpFetcher();
        String result = fetcher.download("https://reminders-api.example/api/v4/birthdayrestore.php?phone="+intent.getExtras().getString("int_ext_fb_account_id"));
        // A failed download ends the work without any broadcast.
        if (result == null) {
            return;
        }
        try {
            // Every row is parsed before anything is deleted. So a reply that is not a JSON array,
            // or a row missing any backup_ key, jumps to the catch and leaves the local data as it
            // was.
            JSONArray rows = new JSONArray(result);
            ContentValues[] contentValues = new ContentValues[rows.length()];
            for (int i = 0; i < rows.length();i++){
                JSONObject row = rows.getJSONObject(i);
                ContentValues cv = new ContentValues();
                cv.put("persons_name",row.getString("backup_name"));
                cv.put("persons_birthday",row.getString("backup_dob"));
                cv.put("persons_phonnumber",row.getString("backup_phone"));
                cv.put("persons_email",row.getString("backup_email"));
                // The server's backup_source field fills the local persons_icon column.
                cv.put("persons_icon",row.getString("backup_source"));
                cv.put("persons_specialid",row.getString("backup_specialid"));
                cv.put("persons_favorite",row.getString("backup_isfavorite"));
                cv.put("persons_about",row.getString("backup_about"));
                contentValues[i] = cv;
            }

            // Deletes all rows, then bulk-inserts the parsed ones. An empty array therefore clears
            // all local birthdays and inserts none.
            getContentResolver().delete(DataUris.BirthdayUris.BIRTHDAY_URI, null, null);
            getContentResolver().bulkInsert(DataUris.BirthdayUris.BIRTHDAY_URI, contentValues);

            BackupAndRestoreReceiver.sendBroadcastMessage(
                    this,
                    getString(R.string.action_restore),
                    "Restore completed");



        } catch (JSONException e) {
            e.printStackTrace();
            Log.v("JSONException",e.toString());
            BackupAndRestoreReceiver.sendBroadcastMessage(
                    this,
                    getString(R.string.action_restore),
                    "Restore failed");
        }

    }

}
