/*
 * Turns a broadcast, such as the midnight alarm set by AlarmScheduler, into an APPWIDGET_UPDATE
 * broadcast for BirthdaysWidgetProvider. The broadcast carries the ids of every placed instance of
 * that widget, so all of them redraw.
 */
package com.pritelor.birthdayreminder.alarm;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.pritelor.birthdayreminder.widget.BirthdaysWidgetProvider;

public class AlarmReceiverWidget extends BroadcastReceiver {

    public AlarmReceiverWidget() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName thisWidget = new ComponentName(context, BirthdaysWidgetProvider.class);
        // An empty array is sent when no widget is placed.
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget);
        Intent widgetUpdateIntent = new Intent(context, BirthdaysWidgetProvider.class);
        widgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(widgetUpdateIntent);
    }
}
