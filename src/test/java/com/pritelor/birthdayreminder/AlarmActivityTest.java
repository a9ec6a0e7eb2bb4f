/*
 * Robolectric tests of the full-screen birthday reminder. setUp clears Glide and the birthday data
 * and gives the device a playable ring stream. remind() then makes the user premium, turns on
 * full-screen reminders, fires AlarmReceiver and opens AlarmActivity from the intent that receiver
 * started. The first test follows an event with a photo and a phone number through sound toggling,
 * the frame drawn over the photo, the contact actions and sharing of the card after the storage
 * permission is granted. The second covers an event with no photo or phone, and the demo screen
 * that opens without an intent.
 */
package com.pritelor.birthdayreminder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.karumi.dexter.DexterActivity;
import com.pritelor.birthdayreminder.alarm.AlarmReceiver;
import com.pritelor.birthdayreminder.alarm.ReminderTest;
import com.pritelor.birthdayreminder.data.BirthdayProviderTest;
import com.pritelor.birthdayreminder.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The full-screen reminder. */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Glide keeps its state across tests, so clearing it stops an earlier test's image loads
        // from landing in this one.
        Glide.tearDown();
        // Starts from a reset birthday store, so events added by earlier tests cannot appear in
        // this reminder.
        BirthdayProviderTest.resetDatabase();
        context = RuntimeEnvironment.getApplication();
        // A device with a playable alarm sound at a non-zero volume.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    /** Premium with full-screen reminders on: the reminder opens AlarmActivity for today's event. */
    private AlarmActivity remind() {
        AppPreferences.getInstance(context).setPremium();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_key_show_fs_notifications), true).commit();
        // Explicit intent, so only AlarmReceiver gets the broadcast.
        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        // The receiver's work runs on the main looper, which has to be drained before the activity
        // start it causes is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Reuses the exact intent the receiver started, so the activity sees the event extras it
        // would get on a device.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs the lifecycle up to resume, and visible() attaches the window so views are
        // laid out and can be measured and clicked.
        return Robolectric.buildActivity(AlarmActivity.class, started).setup().visible().get();
    }

    /** Taps the toolbar's sound item; gives the resource of the icon it shows afterwards. */
    private static int toggleSound(AlarmActivity alarm) {
        Menu menu = ((Toolbar) alarm.findViewById(R.id.toolbar)).getMenu();
        // Runs the sound item's handler as a tap would.
        menu.performIdentifierAction(R.id.action_audio, 0);
        // Expects the sound item to be the menu's first item. getCreatedFromResId gives the
        // drawable resource the icon was loaded from, which shows which state it switched to.
        return shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId();
    }

    /** Clicks the visible button or text with this label under view. */
    private static boolean tap(View view, String label) {
        // contentEquals compares the CharSequence directly, so styled text still matches. Buttons
        // are TextViews, so they match too.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            // performClick is true only if a click listener ran, so a matching label with no
            // listener lets the search go on to later views.
            return view.performClick();
        }
        // The instanceof check sits in the loop condition, so a view that is not a group runs no
        // iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void reminderShowsFramesOverThePhotoAndSendsTheCard() throws Exception {
        ReminderTest.addEvent(context, "Ann Lee", 0, "555", null, ReminderTest.photo(context, "ann.png", 50, Color.RED));
        final AlarmActivity alarm = remind();
        assertEquals("Ann Lee", alarm.getTitle());

        // Opening the reminder starts the ringtone, which can play here because setUp gave media
        // info and a ring volume of 5.
        assertTrue(alarm.ringtone.isPlaying());
        // The first tap stops the sound, and the icon turns to volume-off.
        assertEquals(R.drawable.ic_action_volume_off_white, toggleSound(alarm));
        assertFalse(alarm.ringtone.isPlaying());
        // A stopped Ringtone plays again through the system's player, which Robolectric lacks.
        assertEquals(R.drawable.ic_action_volume_white, toggleSound(alarm));

        final ViewPager pager = alarm.findViewById(R.id.viewPager);
        final ImageView card = pager.getChildAt(0).findViewById(R.id.sivCard);
        // Glide loads the frame and the photo off the main thread, so this polls until both are
        // set.
        Screens.waitFor(() -> card.getDrawable() != null && card.getBackground() != null);
        Bitmap frame = ((BitmapDrawable) card.getDrawable()).getBitmap();
        // The frame is transparent in its centre, where the photo shows through, and opaque near
        // its corner.
        assertEquals(0, Color.alpha(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));
        assertEquals(255, Color.alpha(frame.getPixel(1, 1)));
        // The background is the event's red photo.
        assertEquals(Color.RED, ((BitmapDrawable) card.getBackground()).getBitmap().getPixel(5, 5));

        tap(alarm.getWindow().getDecorView(), "Call");
        // Call opens the dialer with a tel: URI holding the event's number.
        assertEquals(Uri.parse("tel:555"), shadowOf(alarm).getNextStartedActivity().getData());
        tap(alarm.getWindow().getDecorView(), "Message");
        // Message puts the number in the "address" extra.
        assertEquals("555", shadowOf(alarm).getNextStartedActivity().getStringExtra("address"));
        tap(alarm.getWindow().getDecorView(), "Email");
        // The event has no email address, so Email only shows a toast.
        assertEquals("No eMail", ShadowToast.getTextOfLatestToast());

        // Sending first asks for storage access through Dexter's own activity.
        alarm.findViewById(R.id.tvSendCard).performClick();
        // Granted before Dexter's activity runs, so its check passes and the card is written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(DexterActivity.class, shadowOf(alarm).getNextStartedActivity()).setup();
        // Runs the permission callback and the save-and-share step it posts.
        shadowOf(Looper.getMainLooper()).idle();
        // The share goes out through a chooser that wraps the actual send intent.
        Intent share = shadowOf(alarm).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a FileProvider URI under the app's authority, not a raw file path.
        assertEquals("com.pritelor.birthdayreminder.provider", uri.getAuthority());
        // The URI's last segment is the file name inside the Birthdays folder on external storage.
        File jpeg = new File(new File(Environment.getExternalStorageDirectory(), "Birthdays"), uri.getLastPathSegment());
        Bitmap sent = BitmapFactory.decodeFile(jpeg.getPath());
        assertTrue(jpeg.getName().endsWith(".jpg"));
        // The sent image has the size of the card as shown on screen.
        assertEquals(Screens.shownSize(card), new Point(sent.getWidth(), sent.getHeight()));
    }

    @Test
    public void withoutPhotoOpensTheAppAndWithoutEventIsDemo() throws Exception {
        // This event has neither phone number nor photo.
        ReminderTest.addEvent(context, "Bo Chan", 0, null, null, null);
        AlarmActivity alarm = remind();
        // With no photo the pager is hidden, an empty profile image is shown and the action reads
        // "Open app".
        assertEquals(View.GONE, alarm.findViewById(R.id.viewPager).getVisibility());
        assertNotNull(((ImageView) alarm.findViewById(R.id.sivProfileEmpty)).getDrawable());
        assertTrue(Screens.texts(alarm.getWindow().getDecorView()).contains("Open app"));
        tap(alarm.getWindow().getDecorView(), "Call");
        assertEquals("No phone number", ShadowToast.getTextOfLatestToast());
        alarm.findViewById(R.id.tvSendCard).performClick();
        // Without a photo, Send card opens Home and closes the reminder.
        assertEquals(Home.class.getName(), shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alarm.isFinishing());

        // Built without an intent, the reminder has no event and runs as a demo.
        AlarmActivity demo = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        assertEquals("Demo", demo.getTitle());
        tap(demo.getWindow().getDecorView(), "Message");
        assertEquals("No phone number", ShadowToast.getTextOfLatestToast());
        demo.findViewById(R.id.tvSendCard).performClick();
        // The demo refuses to send a card.
        assertEquals("In demo mode", ShadowToast.getTextOfLatestToast());
    }
}
