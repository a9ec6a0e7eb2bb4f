/*
 * Handles the boot broadcast by recreating alarms through AlarmScheduler, then forcing every
 * birthday widget to redraw.
 */
package com.pritelor.birthdayreminder.alarm;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.pritelor.birthdayreminder.utils.AppPreferences;
import com.pritelor.birthdayreminder.utils.EventTracker;
import com.pritelor.birthdayreminder.widget.BirthdaysWidgetProvider;

/**
 * AlarmManager alarms are cleared on reboot, so the midnight widget update, and the daily schedule
 * while reminders are on, are rebuilt here and the widgets are refreshed immediately.
 */
public class MyBootReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventTracker.logEvent("hiiiiii", "MyBootReciver");
        if (AppPreferences.getInstance(context).isShowNotifications()) {
            AlarmScheduler.create(context).scheduleDailyAlarm();
            // With reminders on, scheduleDailyAlarm also sets the widget refresh. AlarmService is
            // started at once so events due now are announced without waiting for the next daily
            // alarm time.
            context.startService(new Intent(context, AlarmService.class));
        } else {
            // With reminders off, only the widget refresh is scheduled, so no reminder alarm is
            // created here.
            AlarmScheduler.create(context).scheduleWidgetUpdate();
        }
        // The same APPWIDGET_UPDATE broadcast that AlarmReceiverWidget sends, so widgets show
        // current data right after boot.
        ComponentName thisWidget = new ComponentName(context, BirthdaysWidgetProvider.class);
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget);
        Intent widgetUpdateIntent = new Intent(context, BirthdaysWidgetProvider.class);
        widgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(widgetUpdateIntent);
    }
}
