/*
 * Manages two repeating RTC_WAKEUP alarms: the daily reminder, which fires AlarmReceiver at the
 * user's chosen time, and the widget refresh, which fires AlarmReceiverWidget just after midnight.
 * The constructor rebuilds both PendingIntents from identical intents each time, so a fresh
 * instance can cancel alarms set by an earlier one. Each schedule call cancels its own alarm
 * first, and scheduling the reminder also reschedules the widget refresh.
 */
package com.pritelor.birthdayreminder.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pritelor.birthdayreminder.utils.AppPreferences;

import java.util.Calendar;

public class AlarmScheduler {

  Context context;
  private PendingIntent reminderIntent;
  private AlarmManager reminderAlarmManager;
  private PendingIntent widgetIntent;
  private AlarmManager widgetAlarmManager;
  AppPreferences settings;

  public AlarmScheduler(Context context) {
    this.context = context;
    Intent intent = new Intent(this.context, AlarmReceiver.class);
    // Both PendingIntents use request code 0 but target different receivers, so they stay distinct
    // and cancelling one leaves the other alone.
    reminderIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
    reminderAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    settings = AppPreferences.getInstance(context);

    Intent intentWidget = new Intent(this.context, AlarmReceiverWidget.class);
    widgetIntent = PendingIntent.getBroadcast(this.context, 0, intentWidget, 0);
    widgetAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  }

  public static AlarmScheduler create(Context context) {
    return new AlarmScheduler(context);
  }

  public void scheduleDailyAlarm() {
    cancelDailyAlarm();

    //Get Notification Time from settings
    int secs = settings.getNotificationsTime();
    // The setting holds seconds since midnight. For example, 30600 gives hours 8, remainder 1800
    // and minutes 30, so the alarm targets 08:30:02 today; leftover seconds are dropped.
    int hours = secs / 3600,
      remainder = secs % 3600,
      minutes = remainder / 60;

    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, hours);
    calendar.set(Calendar.MINUTE, minutes);
    calendar.set(Calendar.SECOND, 2);

    Calendar now = Calendar.getInstance();
    long millis = now.getTimeInMillis();
    long newMillis = calendar.getTimeInMillis();
    // If that time has already passed today, the first firing moves to tomorrow so the alarm does
    // not go off at once. After that it repeats every INTERVAL_DAY.
    if (millis > newMillis) {
      calendar.add(Calendar.DAY_OF_MONTH, 1);
    }
    reminderAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
        AlarmManager.INTERVAL_DAY, reminderIntent);
    scheduleWidgetUpdate();
  }

  public void cancelDailyAlarm() {
    if (reminderAlarmManager != null) {
      reminderAlarmManager.cancel(reminderIntent);
    }
  }

  public void scheduleWidgetUpdate() {
    cancelWidgetUpdate();
    Calendar calendar = Calendar.getInstance();
    // Targets 00:00:01 today, which has almost always passed, so the check below normally moves
    // the first refresh to the coming midnight.
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 1);

    Calendar now = Calendar.getInstance();
    long millis = now.getTimeInMillis();
    long newMillis = calendar.getTimeInMillis();
    if (millis > newMillis) {
      calendar.add(Calendar.DAY_OF_MONTH, 1);
    }
    widgetAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
        AlarmManager.INTERVAL_DAY, widgetIntent);
  }

  public void cancelWidgetUpdate() {
    if (widgetAlarmManager != null) {
      widgetAlarmManager.cancel(widgetIntent);
    }
  }

}
