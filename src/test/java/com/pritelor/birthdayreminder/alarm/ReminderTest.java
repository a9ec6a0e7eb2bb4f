/*
 * Robolectric checks of the daily reminder: scheduling from settings, from AlarmScheduler and on
 * boot, then what a firing writes and posts. addEvent() puts birthdays a number of days from
 * today. The reminder fires either through the scheduled PendingIntent or by fireReminder(), a
 * direct broadcast to AlarmReceiver. rows() reads stored notification bodies in _id order, and
 * shown() lists each posted notification as "channel: text". Preferences are written straight to
 * the default SharedPreferences or set through the settings screen.
 */
package com.pritelor.birthdayreminder.alarm;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.pritelor.birthdayreminder.AlarmActivity;
import com.pritelor.birthdayreminder.Home;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.Screens;
import com.pritelor.birthdayreminder.SettingsActivity;
import com.pritelor.birthdayreminder.data.BirthdayProviderTest;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.items.EventItem;
import com.pritelor.birthdayreminder.utils.AppPreferences;
import com.pritelor.birthdayreminder.widget.BirthdaysWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The daily reminder, from the settings or a boot to the notifications. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Clears birthdays and notification rows so rows() sees only what this case writes.
        BirthdayProviderTest.resetDatabase();
        context = RuntimeEnvironment.getApplication();
    }

    /** Adds an event whose birthday is the given number of days from today (null: no phone, email, photo). */
    public static void addEvent(Context context, String name, int days, String phone, String email, String photo) {
        Calendar c = Calendar.getInstance();
        // DAY_OF_YEAR rolls over months and years: 3 days after 30 December gives 2 January.
        c.add(Calendar.DAY_OF_YEAR, days);
        ContentValues values = new ContentValues();
        values.put("persons_name", name);
        // Stored as month/day/year without zero padding, for example "1/2/1990". The year is
        // fixed, so only month and day set how far away the birthday is.
        values.put("persons_birthday", (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/1990");
        values.put("persons_icon", "0");
        values.put("persons_phonnumber", phone);
        values.put("persons_email", email);
        values.put("persons_image", photo);
        context.getContentResolver().insert(DataUris.BirthdayUris.BIRTHDAY_URI, values);
    }

    /** Writes a size x size PNG of one colour under the app's files; gives its path. */
    public static String photo(Context context, String name, int size, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The whole bitmap is one colour, so only its size matters to the large-icon check.
        bitmap.eraseColor(color);
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Matches the exact class name, so AlarmReceiver and AlarmReceiverWidget never match each
     * other. Returns the first match, or null, which the cases use to mean "not scheduled".
     */
    private ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    private String rows() {
        List<String> rows = new ArrayList<>();
        // Sorting by _id gives insertion order. rows() is never cleared, so it accumulates across
        // firings within one case.
        try (Cursor c = context.getContentResolver().query(DataUris.NotificationUris.NOTIFICATION_URI, null, null, null, "_id")) {
            while (c.moveToNext()) {
                rows.add(c.getString(c.getColumnIndex("notification_body")));
            }
        }
        return rows.toString();
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private String shown() {
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            texts.add(n.getChannelId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return texts.toString();
    }

    private void fireReminder() {
        // Clears earlier notifications so shown() reflects only this firing, while stored rows
        // stay.
        notifications().cancelAll();
        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsTimeSchedulesTheReminderThatNotifiesDueEvents() throws Exception {
        addEvent(context, "Ann Lee", 0, null, null, null);
        addEvent(context, "Bo Chan", 1, null, null, null);
        addEvent(context, "Cy Park", 3, null, null, null);
        // An advance of "3" days means events exactly 3 days ahead are notified along with
        // today's.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.pref_key_show_additional_notifications), "3").commit();
        Robolectric.buildActivity(Home.class).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.fragmentSettings);

        fragment.findPreference(context.getString(R.string.pref_key_notifications_time)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((android.support.v4.app.DialogFragment) fragment.getFragmentManager()
                .findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG")).getDialog();
        // The TimePicker is the first child of the dialog's custom frame.
        TimePicker picker = (TimePicker) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        picker.setHour(9);
        picker.setMinute(30);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ScheduledAlarm reminder = alarmFor(AlarmReceiver.class);
        long ahead = reminder.triggerAtTime - System.currentTimeMillis();
        // %tT formats local HH:MM:SS. The reminder fires 2 seconds past the chosen minute and lies
        // within the next day, so the next 09:30 is used.
        assertEquals("09:30:02 true", String.format("%tT %b", reminder.triggerAtTime, ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, reminder.interval);
        // The widget refresh is scheduled separately, at 00:00:01.
        assertEquals("00:00:01", String.format("%tT", alarmFor(AlarmReceiverWidget.class).triggerAtTime));

        // Sending the stored PendingIntent is what AlarmManager would do when the time comes.
        reminder.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Bo Chan, one day ahead, is skipped: with an advance of 3 only day 0 and day 3 match.
        assertEquals("[Ann Lee has birthday today, Cy Park has birthday in 3 days]", rows());
        assertEquals("[noti_channel_birthday: Ann Lee has birthday today, noti_channel_birthday: Cy Park has birthday in 3 days]",
                shown());

        fragment.findPreference(context.getString(R.string.pref_key_show_notifications)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarmFor(AlarmReceiver.class));
        // Off stays off: opening the app again schedules no reminder, and a reboot notifies nothing.
        Robolectric.buildActivity(Home.class).setup();
        assertNull(alarmFor(AlarmReceiver.class));
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // Cancelling the widget alarm by hand mimics a reboot wiping alarms, so the final assert
        // proves the boot broadcast scheduled it again.
        AlarmScheduler.create(context).cancelWidgetUpdate(); // a reboot clears the alarms
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // With reminders off, boot starts no service, schedules no reminder, and still restores
        // the widget alarm.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNull(alarmFor(AlarmReceiver.class));
        assertNotNull(alarmFor(AlarmReceiverWidget.class));
    }

    @Test
    public void dueEventsAndTheFullScreenPath() throws Exception {
        addEvent(context, "Ann Lee", 0, null, null, photo(context, "ann.png", 20, 0));
        addEvent(context, "Bo Chan", 1, null, null, null);
        addEvent(context, "Cy Park", 3, null, null, null);
        // The advance day is off (1000) by default: only today's event.
        fireReminder();
        assertEquals("[Ann Lee has birthday today]", rows());
        // The large icon keeps the photo's 20-pixel size.
        assertEquals(20, shadowOf(notifications()).getAllNotifications().get(0).getLargeIcon().loadDrawable(context).getIntrinsicWidth());

        // One day ahead, full-screen on but not premium: both get a notification.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.pref_key_show_additional_notifications), "1")
                .putBoolean(context.getString(R.string.pref_key_show_fs_notifications), true).commit();
        // An advance of one day with full-screen on: without premium, both events still get
        // ordinary notifications.
        fireReminder();
        assertEquals("[noti_channel_birthday: Ann Lee has birthday today, noti_channel_birthday: Bo Chan has birthday tomorrow]", shown());

        // Premium: today's event opens AlarmActivity instead; every due event is still recorded.
        AppPreferences.getInstance(context).setPremium();
        fireReminder();
        assertEquals("[noti_channel_birthday: Bo Chan has birthday tomorrow]", shown());
        // Rows accumulate: one from the first firing, two from the second and two from this one,
        // five in all. Ann Lee is stored here although her notification is replaced by
        // AlarmActivity.
        assertEquals("[Ann Lee has birthday today, Ann Lee has birthday today, Bo Chan has birthday tomorrow, "
                + "Ann Lee has birthday today, Bo Chan has birthday tomorrow]", rows());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        // The started AlarmActivity carries the event as an EventItem parcelable under
        // "int_ext_event_helper".
        assertEquals("Ann Lee", ((EventItem) started.getParcelableExtra("int_ext_event_helper")).name);
    }

    /** The time is seconds since midnight; seconds are dropped; a passed time starts tomorrow. */
    @Test
    public void reminderTimeDropsSecondsAndMovesToTomorrowOncePassed() {
        Calendar at = Calendar.getInstance();
        // Skips the case from 23:58 on, when 23:59 today would already be past and move to
        // tomorrow.
        assumeTrue(at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE) < 23 * 60 + 58);
        String key = context.getString(R.string.pref_key_notifications_time);
        // 23 * 3600 + 59 * 60 + 59 = 86399 is expected today at 23:59:02, with its seconds
        // dropped. 0 means midnight, always past, so it is expected tomorrow at 00:00:02.
        for (int seconds : new int[]{23 * 3600 + 59 * 60 + 59, 0}) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, seconds).commit();
            AlarmScheduler.create(context).scheduleDailyAlarm();
            at.set(Calendar.HOUR_OF_DAY, seconds / 3600);
            at.set(Calendar.MINUTE, seconds / 60 % 60);
            at.set(Calendar.SECOND, 2);
            at.add(Calendar.DAY_OF_YEAR, seconds == 0 ? 1 : 0);
            // Compared in whole seconds because `at` keeps the current milliseconds.
            assertEquals(at.getTimeInMillis() / 1000, alarmFor(AlarmReceiver.class).triggerAtTime / 1000);
        }
    }

    @Test
    public void bootReschedulesRefreshesWidgetsAndNotifiesThroughAlarmService() throws Exception {
        addEvent(context, "Ann Lee", 0, null, null, null);
        addEvent(context, "Bo Chan", 2, null, null, null);
        // No preferences are set, so this shows the defaults: boot schedules both alarms and
        // starts AlarmService.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(alarmFor(AlarmReceiver.class));
        assertNotNull(alarmFor(AlarmReceiverWidget.class));
        // Index 0 is the boot broadcast sent just above, and index 1 is the widget update sent in
        // response.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1);
        assertEquals(BirthdaysWidgetProvider.class.getName() + " " + AppWidgetManager.ACTION_APPWIDGET_UPDATE,
                update.getComponent().getClassName() + " " + update.getAction());

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
        // AlarmService posts its notification off the test thread, so this waits up to about five
        // seconds for it.
        Screens.waitFor(() -> !shown().equals("[]"));
        // Only the day-0 event is notified; Bo Chan, two days ahead, is outside the default
        // advance.
        assertEquals("[noti_channel_birthday: Ann Lee has birthday to day]", shown());
        assertEquals(Home.class.getName(), shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());
        // This path posts a notification but stores no rows, unlike AlarmReceiver.
        assertEquals("[]", rows());
    }
}
