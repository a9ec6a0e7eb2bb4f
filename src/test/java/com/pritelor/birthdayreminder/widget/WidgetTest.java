/*
 * Runs the home-screen widget end to end under Robolectric: after resetting the database it adds
 * five events and creates a widget instance through the shadow AppWidgetManager. It checks where
 * the widget's two click targets lead, then builds the list factory from WidgetService and reads
 * each row's texts, attached event and image size. Last it sends a broadcast to
 * AlarmReceiverWidget and expects a widget update for this widget id.
 */
package com.pritelor.birthdayreminder.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.pritelor.birthdayreminder.AddEventActivity;
import com.pritelor.birthdayreminder.Home;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.Screens;
import com.pritelor.birthdayreminder.alarm.AlarmReceiverWidget;
import com.pritelor.birthdayreminder.alarm.ReminderTest;
import com.pritelor.birthdayreminder.data.BirthdayProviderTest;
import com.pritelor.birthdayreminder.items.EventItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** The fill-in intent a factory row carries (RemoteViews keeps it in its click action). */
    private static Intent fillIn(RemoteViews row) throws Exception {
        // mActions, SetOnClickResponse, mResponse and mFillIntent are private names in the
        // framework classes Robolectric loads; if they change, getDeclaredField throws. A row with
        // no click response gives null.
        Field actions = RemoteViews.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        for (Object action : (List<?>) actions.get(row)) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")) {
                Field response = action.getClass().getDeclaredField("mResponse");
                response.setAccessible(true);
                Field intent = response.getType().getDeclaredField("mFillIntent");
                intent.setAccessible(true);
                return (Intent) intent.get(response.get(action));
            }
        }
        return null;
    }

    @Test
    public void widgetShowsTheNextFourEventsAndRefreshesAtMidnight() throws Exception {
        BirthdayProviderTest.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        String photo = ReminderTest.photo(context, "cy.png", 30, 0);
        // A camera photo's size; legacy graphics decode every image at the size hinted for it.
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.parse("file://" + photo), 4000, 3000);
        // The numbers match the counts the rows show: 0 gives It's today, 1 Tomorrow, 20 a 20-day
        // count; only Cy gets the photo.
        ReminderTest.addEvent(context, "Eve", 40, null, null, null);
        ReminderTest.addEvent(context, "Ann", 0, null, null, null);
        ReminderTest.addEvent(context, "Dan", 30, null, null, null);
        ReminderTest.addEvent(context, "Bo", 1, null, null, null);
        ReminderTest.addEvent(context, "Cy", 20, null, null, photo);

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The returned id ties the later factory intent and the update check to this instance.
        int id = shadowOf(manager).createWidget(BirthdaysWidgetProvider.class, R.layout.wdg_tenant);
        View widget = shadowOf(manager).getViewFor(id);
        // getNextStartedActivity takes the oldest started intent, so checking right after each
        // click pairs that click with its activity.
        widget.findViewById(R.id.addTenant).performClick();
        assertEquals(AddEventActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        widget.performClick();
        assertEquals(Home.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        RemoteViewsService service = Robolectric.buildService(WidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(
                new Intent(context, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // Same order as the system uses: onCreate, then onDataSetChanged, before getCount or
        // getViewAt.
        factory.onCreate();
        factory.onDataSetChanged();
        List<String> rows = new ArrayList<>();
        List<String> images = new ArrayList<>();
        // Rows come nearest first: Ann (0), Bo (1), Cy (20), Dan (30); Eve (40) would be fifth and
        // is left out, so the count is 4.
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews row = factory.getViewAt(i);
            View view = row.apply(context, new FrameLayout(context));
            // The extra carries the row's EventItem; its name shows that each row opens its own
            // event.
            rows.add(Screens.texts(view) + " " + ((EventItem) fillIn(row).getParcelableExtra("int_ext_event_helper")).name);
            Bitmap image = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.ivwProfile)).getDrawable()).getBitmap();
            // The shadow bitmap's description names its source, which tells Cy's photo from the
            // other images.
            images.add(image.getWidth() + (shadowOf(image).getDescription().contains(photo) ? "px photo" : "px letter"));
        }
        assertEquals(4, rows.size());
        assertEquals("[Ann, It's today] Ann", rows.get(0));
        assertEquals("[Bo, Tomorrow] Bo", rows.get(1));
        // Only the part from " - " on is compared: the day count and the event name.
        assertEquals(" - 20 days] Cy", rows.get(2).substring(rows.get(2).indexOf(" - ")));
        assertEquals("[Dan", rows.get(3).substring(0, 4));
        // The photo, hinted at 4000 by 3000, ends up 100 px wide like the letter images.
        assertEquals("[100px letter, 100px letter, 100px photo, 100px letter]", images.toString());

        context.sendBroadcast(new Intent(context, AlarmReceiverWidget.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 is expected to be the test's own broadcast, and index 1 the update the receiver
        // sent after it.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertArrayEquals(new int[]{id}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }
}
