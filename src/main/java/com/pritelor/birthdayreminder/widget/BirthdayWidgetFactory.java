/*
 * Supplies the rows of the home-screen birthday list widget. onDataSetChanged reopens a cursor on
 * the birthday content URI, and loadBirthdays turns it into at most four sorted entries, stored
 * twice at matching indices: display fields in items and the full EventItem in birthdays.
 * getViewAt builds each row from both lists by the same position, so the two lists must stay in
 * step. The cursor is closed on the next refresh or in onDestroy.
 */
package com.pritelor.birthdayreminder.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.items.EventItem;
import com.pritelor.birthdayreminder.textdrawable.ColorGenerator;
import com.pritelor.birthdayreminder.textdrawable.TextDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BirthdayWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Holds WidgetItem rows; index i here always refers to the same event as index i in birthdays.
     */
    private ArrayList items = new ArrayList();
    private Context context = null;
    private Cursor cursor = null;
    int appWidgetId;
    List<EventItem> birthdays = new ArrayList<>();

    /**
     * appWidgetId falls back to AppWidgetManager.INVALID_APPWIDGET_ID when the service intent
     * carries no widget id.
     */
    public BirthdayWidgetFactory(Context context, Intent intent) {
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        this.context = context;
    }

    private void loadBirthdays() {
        items.clear();
        birthdays.clear();
        // An empty cursor leaves both lists empty, so getCount returns 0 and the list shows its
        // empty view.
        if (cursor.moveToFirst()) {
            List<EventItem> birthdayList = new ArrayList<>();

            do {
                birthdayList.add(new EventItem(cursor));
            } while (cursor.moveToNext());

            // The order comes from EventItem's own comparison, so the rows kept are the first
            // events in that order.
            Collections.sort(birthdayList);

            //Limit to 4 items in widget list
            int maxItems = birthdayList.size() < 4 ? birthdayList.size() : 4;
            // At most four rows are kept: 7 events give rows 0 to 3, while 2 events give just 2
            // rows.
            for (int i = 0; i < maxItems; i++) {
                EventItem event = birthdayList.get(i);

                WidgetItem widgetItem = new WidgetItem();
                widgetItem.name = event.name;
                widgetItem.date = event.daysLabel;
                widgetItem.photoPath = event.imageUri;
                widgetItem.eventId = (int) event.eventId;
                widgetItem.eventType = event.iconIndex;
                items.add(widgetItem);

                //For intent
                birthdays.add(event);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return (position);
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {

        RemoteViews row = new RemoteViews(context.getPackageName(),
                R.layout.widget_single);

        WidgetItem item = (WidgetItem) items.get(position);
        row.setTextViewText(R.id.tvWName, item.name);
        row.setTextViewText(R.id.tvWDate, item.date);
        // eventType 5 selects the flower icon; any other value gets the cake icon.
        row.setImageViewResource(R.id.ivBirthdaySource, item.eventType == 5 ? R.drawable.ic_action_flower_white : R.drawable.ic_action_cake_white);

        // The letter tile uses the name's first character and a colour derived from the name, but
        // it is drawn only for rows without a photo.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .width(100)
                .height(100)
                .endConfig()
                .buildRect("" + item.name.charAt(0), ColorGenerator.MATERIAL.getColor(item.name));

        if (item.photoPath != null && !item.photoPath.equals("")) {
            String path = item.photoPath;

            try {
                // photoPath is handled as a filesystem path, so it is turned into a file URI
                // before loading.
                Uri contactUri = Uri.parse("file://" + path);
                Bitmap galleryBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), contactUri);
                // A camera photo is scaled to the fallback's 100 px, or the row would not fit
                // through the binder.
                float scale = 100f / Math.max(galleryBitmap.getWidth(), galleryBitmap.getHeight());
                // The longer side becomes 100 px: a 4000×3000 photo gives a scale of 0.025 and a
                // 100×75 bitmap.
                row.setImageViewBitmap(R.id.ivwProfile, Bitmap.createScaledBitmap(galleryBitmap,
                        Math.round(galleryBitmap.getWidth() * scale), Math.round(galleryBitmap.getHeight() * scale), true));

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Bitmap bitmap;
            // If the tile reports no positive intrinsic size, a 1×1 bitmap is used so that
            // createBitmap still gets valid dimensions.
            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixels
            else
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            // The tile's bounds are set to the whole canvas so that it fills the bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            row.setImageViewBitmap(R.id.ivwProfile, bitmap);
        }

        Bundle extras = new Bundle();
        // The fill-in intent is merged with the pending intent template set on the list by the
        // provider, so the tapped EventItem reaches ShowBirthdayActivity under this key.
        extras.putParcelable("int_ext_event_helper", birthdays.get(position));
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        row.setOnClickFillInIntent(R.id.llItem, fillInIntent);

        return (row);
    }

    @Override
    public int getViewTypeCount() {
        return (1);
    }

    @Override
    public boolean hasStableIds() {
        return (true);
    }

    @Override
    public void onCreate() {
        //noop
    }

    @Override
    public void onDataSetChanged() {
        // Any cursor from the previous refresh is closed before it is replaced.
        if (cursor != null) {
            cursor.close();
        }

        // The query runs under this app's own identity rather than the identity of the host
        // process that triggered the refresh; the finally block restores the caller's identity
        // even if the query or loading throws.
        long identityToken = Binder.clearCallingIdentity();
        try {
            cursor = context.getContentResolver().query(DataUris.BirthdayUris.BIRTHDAY_URI, null, null, null, null);
            loadBirthdays();

        } finally {
            Binder.restoreCallingIdentity(identityToken);
        }
    }

    @Override
    public void onDestroy() {
        // cursor is set to null after closing, so a later onDataSetChanged will not close it a
        // second time.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }
}
