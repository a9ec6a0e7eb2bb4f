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
 * AlarmManager alarms are cleared on reboot, so the daily schedule is rebuilt here and the widgets
 * are refreshed immediately.
 */
public class MyBootReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventTracker.logEvent("hiiiiii", "MyBootReciver");
        // This also reschedules the midnight widget update.
        AlarmScheduler.create(context).scheduleDailyAlarm();
        if (AppPreferences.getInstance(context).isShowNotifications()) {
            context.startService(new Intent(context, AlarmService.class));
        }
        ComponentName thisWidget = new ComponentName(context, BirthdaysWidgetProvider.class);
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget);
        Intent widgetUpdateIntent = new Intent(context, BirthdaysWidgetProvider.class);
        widgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(widgetUpdateIntent);
    }
}
