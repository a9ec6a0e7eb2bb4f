/*
 * Draws the birthday list widget and wires up its clicks. For each widget id, onUpdate builds a
 * RemoteViews whose list is fed by WidgetService, sets one pending intent template that opens
 * ShowBirthdayActivity with its parent stack, and adds click actions that open Home and
 * AddEventActivity. It then pushes the views and asks the list to reload, which makes the factory
 * query again.
 */
package com.pritelor.birthdayreminder.widget;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.pritelor.birthdayreminder.AddEventActivity;
import com.pritelor.birthdayreminder.Home;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.ShowBirthdayActivity;

public class BirthdaysWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteView = buildViews(context, appWidgetId, appWidgetManager);

            appWidgetManager.updateAppWidget(appWidgetId, remoteView);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId,
                    R.id.listViewWidget);
        }
    }

    private RemoteViews buildViews(Context context, int widgetId, AppWidgetManager appWidgetManager) {
        RemoteViews remoteView = new RemoteViews(
                context.getPackageName(), R.layout.wdg_tenant);

        Intent svcIntent = new Intent(context, WidgetService.class);
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Setting the intent's own URI form as its data makes the service intent differ for each
        // widget id, because intent equality ignores extras; this lets each widget get its own
        // factory.
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteView.setRemoteAdapter(R.id.listViewWidget, svcIntent);
        remoteView.setEmptyView(R.id.listViewWidget, R.id.empty_view);

        Intent templateIntent = new Intent(context, ShowBirthdayActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(templateIntent);
        // FLAG_UPDATE_CURRENT keeps a single template; each row's fill-in intent supplies the
        // event extra when the row is tapped.
        PendingIntent detailsPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setPendingIntentTemplate(R.id.listViewWidget, detailsPendingIntent);

        // This pushes the layout before the two click actions are set; onUpdate pushes the
        // finished views again afterwards.
        appWidgetManager.updateAppWidget(widgetId, remoteView);

        //Click action for the entire widget
        Intent clickIntent =  new Intent(context, Home.class);
        PendingIntent clickPI = PendingIntent.getActivity(context, 0, clickIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.widget, clickPI);

        //Click action for add event
        Intent addEventIntent = new Intent(context, AddEventActivity.class);
        PendingIntent addEventPendingIntent = PendingIntent.getActivity(context, 0, addEventIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.addTenant, addEventPendingIntent);

        return remoteView;
    }
}
