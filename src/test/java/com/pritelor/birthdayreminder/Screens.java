package com.pritelor.birthdayreminder;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelor.birthdayreminder.data.DataUris;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helpers: put birthdays in, let background work finish, read what a screen shows. */
public class Screens {

    public static Uri addBirthday(Context context, String name, String birthday) {
        ContentValues values = new ContentValues();
        values.put("persons_name", name);
        values.put("persons_birthday", birthday);
        values.put("persons_icon", "0");
        return context.getContentResolver().insert(DataUris.BirthdayUris.BIRTHDAY_URI, values);
    }

    /** Runs the main looper until the condition holds; background threads get time in between. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached");
    }

    /** The size in pixels at which an ImageView shows its drawable, e.g. a frame. */
    public static Point shownSize(ImageView view) {
        RectF shown = new RectF(view.getDrawable().getBounds());
        view.getImageMatrix().mapRect(shown);
        return new Point(Math.round(shown.width()), Math.round(shown.height()));
    }

    /** The texts of the visible TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
