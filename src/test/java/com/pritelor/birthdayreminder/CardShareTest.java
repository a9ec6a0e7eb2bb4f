/*
 * Robolectric tests of birthday cards, run with native graphics on a fixed 360x640 dp xhdpi screen
 * so real pixels can be read. showBirthday() stores a birthday whose photo is one solid colour and
 * opens ShowBirthdayActivity until its strip of frames has loaded. openCard() taps the first frame
 * and opens the card screen that tap requests. The tests check the frame drawn over the photo,
 * saving a JPEG, the WhatsApp, Instagram, chooser and Facebook shares, the Pro screen for basic
 * users, and the errors when the storage folder cannot be made. Pixel colours are compared with a
 * tolerance because JPEG changes them slightly.
 */
package com.pritelor.birthdayreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pritelor.birthdayreminder.data.BirthdayProviderTest;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.items.EventItem;
import com.pritelor.birthdayreminder.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** A frame from a birthday's strip over the person's photo, saved and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CardShareTest {
    /**
     * A single colour fills the whole photo, so any pixel inside it can be checked against this
     * value.
     */
    private static final int PHOTO = Color.rgb(20, 160, 90);
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Glide outlives a test; a load the last test left unfinished would hold this test's.
        Glide.tearDown();
        BirthdayProviderTest.resetDatabase();
        context = RuntimeEnvironment.getApplication();
        // Granted up front, so saving and sharing go ahead without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        clearFileProviderRoots();
    }

    /** FileProvider keeps the roots it first read in a static cache; every test has its own storage folder. */
    static void clearFileProviderRoots() throws Exception {
        // sCache is a private static field of the support library's FileProvider, so it is read by
        // reflection. getDeclaredField throws NoSuchFieldException if the field is not there.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void premiumFrameOverPhotoIsSavedAndShared() throws Exception {
        AppPreferences.getInstance(context).setPremium();
        ProfileBirthdayCardsActivity card = openCard();
        ImageView frame = card.findViewById(R.id.sivFrame);
        // Waits until both drawables are bitmaps and the frame's centre is fully transparent,
        // which shows the frame has loaded.
        Screens.waitFor(() -> frame.getBackground() instanceof BitmapDrawable && frame.getDrawable() instanceof BitmapDrawable
                && centreAlpha(bitmap(frame.getDrawable())) == 0);
        // Pixel (100, 100) lies inside the background photo, so it should have the photo's colour.
        assertClose(PHOTO, bitmap(frame.getBackground()).getPixel(100, 100));

        click(card, "Save");
        // The toast reads "Saved to" followed by the path, so removing the prefix leaves the file
        // path: "Saved to/a/b.jpg" gives "/a/b.jpg".
        String saved = ShadowToast.getTextOfLatestToast().replace("Saved to", "");
        Bitmap jpeg;
        try (InputStream in = new FileInputStream(saved)) {
            jpeg = BitmapFactory.decodeStream(in);
        }
        // The saved image is as wide as the frame view, so it captures the view at its shown size.
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertClose(PHOTO, jpeg.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));

        click(card, "WhatsApp");
        // equals is exact, so the trailing space in the message is part of what is checked.
        assertEquals("Whatsapp is not Installed ", ShadowToast.getTextOfLatestToast());
        click(card, "Instagram");
        assertEquals("Instagram is not Installed ", ShadowToast.getTextOfLatestToast());
        // Neither missing app caused an activity to start.
        assertNull(shadowOf(card).getNextStartedActivity());

        // The floating button shares the card through a chooser, after its save is run by the
        // looper.
        card.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        // Facebook sharing opens a dialog instead of starting an activity.
        card.findViewById(R.id.ivShareFacebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog facebook = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(facebook.isShowing());
        assertEquals("Share to Facebook", shadowOf(facebook).getTitle().toString());
    }

    @Test
    public void basicUserGoesToProAndInstalledAppsGetTheCard() throws Exception {
        ShowBirthdayActivity birthday = showBirthday();
        // Before the user is premium, tapping a frame opens ProActivity.
        strip(birthday).getChildAt(0).performClick();
        assertEquals(ProActivity.class.getName(), shadowOf(birthday).getNextStartedActivity().getComponent().getClassName());

        AppPreferences.getInstance(context).setPremium();
        ProfileBirthdayCardsActivity card = openCard();
        // Each pass installs the app's package and then taps its button. getNextStartedActivity
        // returns this pass's chooser, whose inner intent is aimed at that package.
        for (String[] app : new String[][]{{"WhatsApp", "com.whatsapp"}, {"Instagram", "com.instagram.android"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[1];
            shadowOf(context.getPackageManager()).installPackage(info);
            click(card, app[0]);
            Intent chooser = shadowOf(card).getNextStartedActivity();
            assertEquals(app[1], ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        }
    }

    @Test
    public void aCardThatCantBeWrittenIsNeitherSavedNorShared() throws Exception {
        AppPreferences.getInstance(context).setPremium();
        ProfileBirthdayCardsActivity card = openCard();
        // A file where the Birthdays folder belongs, as on full or broken storage.
        new File(Environment.getExternalStorageDirectory(), "Birthdays").createNewFile();
        // With a file in the folder's place, the save fails and shows an error.
        click(card, "Save");
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        card.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sharing writes the same image first, so it fails the same way and starts nothing.
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    /** A birthday with a photo, shown as the birthdays list shows it. */
    private ShowBirthdayActivity showBirthday() throws Exception {
        File photo = new File(context.getCacheDir(), "ann.jpg");
        // A 200x200 image filled with PHOTO, stored as a JPEG at quality 95.
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ContentValues values = new ContentValues();
        values.put("persons_name", "Ann Lee");
        values.put("persons_birthday", "01/05/1990");
        values.put("persons_icon", "0");
        // The photo is stored as a file URI string.
        values.put("persons_image", Uri.fromFile(photo).toString());
        context.getContentResolver().insert(DataUris.BirthdayUris.BIRTHDAY_URI, values);
        EventItem event;
        try (Cursor cursor = context.getContentResolver().query(DataUris.BirthdayUris.BIRTHDAY_URI, null, null, null, null)) {
            cursor.moveToFirst();
            // The store was reset, so the first row is the one just inserted.
            event = new EventItem(cursor);
        }
        Intent intent = new Intent(context, ShowBirthdayActivity.class).putExtra("int_ext_event_helper", event);
        ShowBirthdayActivity birthday = Robolectric.buildActivity(ShowBirthdayActivity.class, intent).setup().get();
        // The strip fills asynchronously, so this polls until it exists and has at least one
        // frame.
        Screens.waitFor(() -> strip(birthday) != null && strip(birthday).getChildCount() > 0);
        return birthday;
    }

    /** Taps the first frame of the strip and starts the screen it asks for. */
    private ProfileBirthdayCardsActivity openCard() throws Exception {
        ShowBirthdayActivity birthday = showBirthday();
        strip(birthday).getChildAt(0).performClick();
        Intent intent = shadowOf(birthday).getNextStartedActivity();
        assertEquals(ProfileBirthdayCardsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileBirthdayCardsActivity.class, intent).setup().get();
    }

    private static RecyclerView strip(ShowBirthdayActivity birthday) {
        return birthday.findViewById(R.id.rvProfilePicCards);
    }

    private static void click(ProfileBirthdayCardsActivity card, String text) {
        // find gives null when no view has the label, so the label has to be on screen. The idle
        // runs the work the click posts.
        find(card.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Returns the first match in depth-first order. Unlike the helpers in the other tests, it
        // does not look for a clickable ancestor.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static Bitmap bitmap(android.graphics.drawable.Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    private static int centreAlpha(Bitmap bitmap) {
        return Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    private static void assertClose(int expected, int actual) {
        // Each of red, green and blue must differ by less than 8, and alpha is ignored. Expected
        // (20, 160, 90) against (24, 155, 90) passes. A failure reports the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }
}
