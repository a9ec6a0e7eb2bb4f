/*
 * Checks that the notifications screen, opened from Home's menu, lists the stored notification
 * rows newest first, each shown as its title, body and formatted time. Rows are written straight
 * into the content provider, and the default time zone is set to UTC during the test so that the
 * shown times do not depend on the machine running it.
 */
package com.pritelor.birthdayreminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;

import com.pritelor.birthdayreminder.data.BirthdayProviderTest;
import com.pritelor.birthdayreminder.data.DataUris;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** The notifications screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * Inserts one notification row through the provider; the time is stored as a decimal string of
     * epoch milliseconds.
     */
    private static void addRow(Context context, String type, String title, String body, long time) {
        ContentValues values = new ContentValues();
        values.put("notification_type", type);
        values.put("notification_title", title);
        values.put("notification_body", body);
        values.put("notification_time", "" + time);
        context.getContentResolver().insert(DataUris.NotificationUris.NOTIFICATION_URI, values);
    }

    @Test
    public void homeMenuListsTheRowsNewestFirst() throws Exception {
        BirthdayProviderTest.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        TimeZone zone = TimeZone.getDefault();
        // The formatted times in the assertion hold only in UTC; the previous zone is put back in
        // finally so later tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            addRow(context, "1", "Birthday Reminder", "Ann Lee has birthday today", 1700000000000L);
            // 3600000 ms after the first row, so it is newer and must be listed first, one hour
            // later at 11:13 PM against 10:13 PM.
            addRow(context, "5", "News", "A new version", 1700003600000L);
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            shadowOf(home).clickMenuItem(R.id.action_notifications);
            final NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().visible().get();
            Screens.waitFor(() -> Screens.texts(screen.getWindow().getDecorView()).contains("News"));
            assertEquals("[News, A new version, Nov 14, 2023 11:13 PM, "
                            + "Birthday Reminder, Ann Lee has birthday today, Nov 14, 2023 10:13 PM]",
                    Screens.texts(screen.findViewById(R.id.rvNotifications)).toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
