package com.pritelor.birthdayreminder.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.appwidget.AppWidgetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceDialogFragmentCompat;
import android.view.View;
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

/** J7: the daily reminder from the settings to the notifications, and after a boot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private Context context;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        BirthdayProviderTest.resetDatabase();
        context = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A birthday (M/d/1990) the given number of days from today. */
    public static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/1990";
    }

    /** Adds an event with its phone, email and photo path (null for none). */
    public static void addEvent(Context context, String name, int days, String phone, String email, String photo) {
        ContentValues values = new ContentValues();
        values.put("persons_name", name);
        values.put("persons_birthday", inDays(days));
        values.put("persons_icon", "0");
        values.put("persons_phonnumber", phone);
        values.put("persons_email", email);
        values.put("persons_image", photo);
        context.getContentResolver().insert(DataUris.BirthdayUris.BIRTHDAY_URI, values);
    }

    private void setAdvanceDays(String days) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.pref_key_show_additional_notifications), days).commit();
    }

    private ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(DataUris.NotificationUris.NOTIFICATION_URI, null, null, null, "_id")) {
            while (c.moveToNext()) {
                rows.add(c.getString(c.getColumnIndex("notification_body")));
            }
        }
        return rows;
    }

    private List<String> shown() {
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            texts.add(n.getChannelId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return texts;
    }

    private void fireReminder() {
        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsTimeSchedulesTheReminderThatNotifiesDueEvents() throws Exception {
        addEvent(context, "Ann Lee", 0, null, null, null);
        addEvent(context, "Bo Chan", 1, null, null, null);
        addEvent(context, "Cy Park", 3, null, null, null);
        setAdvanceDays("3");
        Robolectric.buildActivity(Home.class).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.fragmentSettings);

        fragment.findPreference(context.getString(R.string.pref_key_notifications_time)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceDialogFragmentCompat dialog = (PreferenceDialogFragmentCompat) fragment.getFragmentManager()
                .findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
        TimePicker picker = findPicker(dialog.getDialog().getWindow().getDecorView());
        picker.setHour(9);
        picker.setMinute(30);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ScheduledAlarm reminder = alarmFor(AlarmReceiver.class);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reminder.triggerAtTime);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        long ahead = reminder.triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, reminder.interval);
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(alarmFor(AlarmReceiverWidget.class).triggerAtTime);
        assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY) + midnight.get(Calendar.MINUTE));

        reminder.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Ann Lee has birthday today, Cy Park has birthday in 3 days]", rows().toString());
        assertEquals("[noti_channel_birthday: Ann Lee has birthday today, noti_channel_birthday: Cy Park has birthday in 3 days]",
                shown().toString());

        fragment.findPreference(context.getString(R.string.pref_key_show_notifications)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, alarmFor(AlarmReceiver.class));
    }

    @Test
    public void dueEventsAndTheFullScreenPath() throws Exception {
        File photo = new File(context.getFilesDir(), "ann.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        addEvent(context, "Ann Lee", 0, null, null, photo.getPath());
        addEvent(context, "Bo Chan", 1, null, null, null);
        addEvent(context, "Cy Park", 3, null, null, null);
        fireReminder();
        assertEquals("[Ann Lee has birthday today]", rows().toString());
        assertEquals(20, shadowOf(notifications).getAllNotifications().get(0).getLargeIcon().loadDrawable(context).getIntrinsicWidth());

        setAdvanceDays("1");
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_key_show_fs_notifications), true).commit();
        notifications.cancelAll();
        fireReminder();
        assertEquals(3, rows().size());
        assertEquals(2, shown().size());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppPreferences.getInstance(context).setPremium();
        notifications.cancelAll();
        fireReminder();
        assertEquals("[Ann Lee has birthday today, Ann Lee has birthday today, Bo Chan has birthday tomorrow, "
                + "Ann Lee has birthday today, Bo Chan has birthday tomorrow]", rows().toString());
        assertEquals("[noti_channel_birthday: Bo Chan has birthday tomorrow]", shown().toString());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Ann Lee", ((EventItem) started.getParcelableExtra("int_ext_event_helper")).name);
    }

    @Test
    public void reminderTimeDropsSecondsAndMovesToTomorrowOncePassed() {
        Calendar lastMinute = Calendar.getInstance();
        lastMinute.set(Calendar.HOUR_OF_DAY, 23);
        lastMinute.set(Calendar.MINUTE, 59);
        lastMinute.set(Calendar.SECOND, 0);
        assumeTrue(System.currentTimeMillis() < lastMinute.getTimeInMillis());
        String key = context.getString(R.string.pref_key_notifications_time);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, 23 * 3600 + 59 * 60 + 59).commit();
        AlarmScheduler.create(context).scheduleDailyAlarm();
        assertEquals(lastMinute.getTimeInMillis() / 1000 + 2, alarmFor(AlarmReceiver.class).triggerAtTime / 1000);

        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, 0).commit();
        AlarmScheduler.create(context).scheduleDailyAlarm();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(alarmFor(AlarmReceiver.class).triggerAtTime);
        lastMinute.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(lastMinute.get(Calendar.DAY_OF_YEAR), tomorrow.get(Calendar.DAY_OF_YEAR));
        assertEquals(2, tomorrow.get(Calendar.HOUR_OF_DAY) * 3600 + tomorrow.get(Calendar.MINUTE) * 60 + tomorrow.get(Calendar.SECOND));
    }

    @Test
    public void bootReschedulesRefreshesWidgetsAndNotifiesThroughAlarmService() throws Exception {
        addEvent(context, "Ann Lee", 0, null, null, null);
        addEvent(context, "Bo Chan", 2, null, null, null);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarmFor(AlarmReceiver.class) != null && alarmFor(AlarmReceiverWidget.class) != null);
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(BirthdaysWidgetProvider.class.getName(), update.getComponent().getClassName());

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
        Screens.waitFor(() -> !shown().isEmpty());
        assertEquals("[noti_channel_birthday: Ann Lee has birthday to day]", shown().toString());
        assertEquals(Home.class.getName(), shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());
        assertTrue(rows().isEmpty());
    }

    private static TimePicker findPicker(View view) {
        if (view instanceof TimePicker) {
            return (TimePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TimePicker picker = findPicker(((ViewGroup) view).getChildAt(i));
            if (picker != null) {
                return picker;
            }
        }
        return null;
    }
}
