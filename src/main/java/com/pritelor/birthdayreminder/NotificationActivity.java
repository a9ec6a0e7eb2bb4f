/*
 * Shows the stored notifications in an EmptyRecyclerView backed by FastAdapter over an
 * ItemAdapter. onCreate queries the notification content URI once on the main thread, turns each
 * row into a NotificationItem and closes the cursor. The list is not refreshed later, so rows
 * added while the screen is open appear only when it is created again.
 */
package com.pritelor.birthdayreminder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.pritelor.birthdayreminder.cview.EmptyRecyclerView;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.items.NotificationItem;

/**
 * Lists the stored reminders and admin messages, newest first.
 */
public class NotificationActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ItemAdapter<NotificationItem> itemAdapter = new ItemAdapter<>();
        EmptyRecyclerView notifications = findViewById(R.id.rvNotifications);
        notifications.setLayoutManager(new LinearLayoutManager(this));
        // The empty view is set before the adapter, so setAdapter can already toggle it. With no
        // rows tvEmptyView shows, and the first add flips the list back into view.
        notifications.setEmptyView(findViewById(R.id.tvEmptyView));
        notifications.setAdapter(FastAdapter.with(itemAdapter));
        // A null projection returns every column. Sorting by _id DESC puts the highest IDs first.
        Cursor cursor = getContentResolver().query(DataUris.NotificationUris.NOTIFICATION_URI, null, null, null, "_id DESC");
        // A null cursor leaves the adapter empty, so only the empty view shows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each item is built while the cursor is still on its row.
                itemAdapter.add(new NotificationItem(cursor));
            }
            cursor.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes, which returns to whatever started this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
