/*
 * Robolectric checks of the settings screen reached as a user would: open() builds Home, clicks
 * its menu item and builds whatever activity Home started from that intent. Rows are found by a
 * visible title through Screens.texts, dialogs by fragment tag or as the latest shown dialog, and
 * reminders through the AlarmManager shadow. row() searches only the list's current children, and
 * RecyclerView creates those for the visible area. The tall w360dp-h2000dp qualifier therefore
 * keeps lower rows such as "Backup and restore" reachable.
 */
package com.pritelor.birthdayreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TimePicker;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.pritelor.birthdayreminder.data.BirthdayProviderTest;
import com.pritelor.birthdayreminder.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The settings screen, its switches, the time picker, share, rate and backup entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SettingsTest {
    private Context context;
    /**
     * Set by openSettings(). dialog(), share and rate read started activities and fragments from
     * it, so they need openSettings() first.
     */
    private SettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clears stored birthdays and notifications so each case starts from the same data.
        BirthdayProviderTest.resetDatabase();
        context = RuntimeEnvironment.getApplication();
    }

    /** Home's menu opens Settings; the settings fragment's list. */
    private RecyclerView openSettings() {
        activity = open(SettingsActivity.class, R.id.action_settings);
        // The fragment hosted in R.id.fragmentSettings; its list view is the RecyclerView that
        // holds the preference rows.
        return ((PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentSettings)).getListView();
    }

    /** Starts the screen that Home's menu item starts. */
    static <T extends Activity> T open(Class<T> screen, int menuItem) {
        // A new Home each call, so repeated opens, as in basicAndProLabelsAndSwitches, read the
        // preferences afresh.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(home).clickMenuItem(menuItem);
        // getNextStartedActivity removes the intent from the queue, so the assert on the next line
        // checks the item's own start.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs work the screen posted during setup, such as binding preference rows, before
        // callers look at them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row that shows the title. */
    static View row(RecyclerView list, String title) {
        // The child at index i is the whole row, and its visible texts include the title and
        // summary.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Depth-first, the view itself first, then children in order. Returns the first match, or null
     * when none exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Dialog dialog(String tag) {
        // Throws a NullPointerException if no fragment has the tag, i.e. the click opened no
        // preference dialog.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Seconds are ignored, so an alarm at 07:45:02 counts as 07:45. endsWith("AlarmReceiver")
     * excludes the widget alarm, whose class name ends in "AlarmReceiverWidget".
     */
    private boolean reminderScheduled(int hour, int minute) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith("AlarmReceiver")
                    && at.get(Calendar.HOUR_OF_DAY) == hour && at.get(Calendar.MINUTE) == minute) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void reminderTimeSwitchAndAdvanceDays() {
        RecyclerView list = openSettings();

        row(list, "Reminder time").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The time preference's dialog is found under the v7 tag, while the list preference at the
        // Early reminder step uses the v14 tag.
        AlertDialog dialog = (AlertDialog) dialog("android.support.v7.preference.PreferenceFragment.DIALOG");
        TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(7);
        picker.setMinute(45);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Stored as seconds since midnight: 7 * 3600 + 45 * 60 = 27900.
        assertEquals(7 * 3600 + 45 * 60, AppPreferences.getInstance(context).getNotificationsTime());
        assertTrue(reminderScheduled(7, 45));

        // Switching reminders off removes the alarm, and switching them back on schedules it again
        // at the stored 07:45 without a new choice.
        row(list, "Daily reminders").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reminderScheduled(7, 45));
        row(list, "Daily reminders").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reminderScheduled(7, 45));

        row(list, "Early reminder").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) dialog("android.support.v14.preference.PreferenceFragment.DIALOG")).getListView().performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, AppPreferences.getInstance(context).getAdditionalNotifications());
        assertTrue(Screens.texts(list).contains("3 days before"));
    }

    @Test
    public void basicAndProLabelsAndSwitches() {
        RecyclerView list = openSettings();
        assertTrue(Screens.texts(list).contains("Version 1.7 (Basic)"));
        // In the Basic state, the full-screen and lock-screen rows are shown but disabled, while
        // daily reminders stay enabled.
        assertFalse(row(list, "Full-screen reminder").isEnabled());
        assertFalse(row(list, "Lock screen").isEnabled());
        assertTrue(row(list, "Daily reminders").isEnabled());

        AppPreferences.getInstance(context).setPremium();
        // Settings is opened again after setPremium, so the label and enabled states read the new
        // state on creation.
        list = openSettings();
        assertTrue(Screens.texts(list).contains("Version 1.7 (Pro)"));
        assertTrue(row(list, "Full-screen reminder").isEnabled());
        assertTrue(row(list, "Lock screen").isEnabled());
    }

    @Test
    public void shareAndBackup() {
        RecyclerView list = openSettings();
        row(list, "Share the app").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent's text must end
        // with the invitation deep link string.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(context.getString(R.string.invitation_deep_link)));

        // Without a current Facebook token the row starts SyncActivity with the login action
        // instead of the backup screen.
        row(list, "Backup and restore").performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(SyncActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals(context.getString(R.string.action_start_fb_login), signIn.getAction());

        // With a current access token and profile, the same row goes straight to
        // BackupAndRestoreActivity.
        AccessToken.setCurrentAccessToken(new AccessToken("4711"));
        Profile.setCurrentProfile(new Profile("4711"));
        row(list, "Backup and restore").performClick();
        Intent backup = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackupAndRestoreActivity.class.getName(), backup.getComponent().getClassName());
    }

    /** Opens the rate dialog, picks the stars and presses its button; the screen it starts. */
    private Intent rate(RecyclerView list, float stars) {
        row(list, "Rate the app").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button rate = dialog.findViewById(R.id.acbDUTGetpro);
        ((RatingBar) dialog.findViewById(R.id.rbDUTRateit)).setRating(stars);
        // The dialog's rate button is enabled only once at least one star is set.
        assertEquals(stars > 0, rate.isEnabled());
        // Zero stars can only be cancelled. The next started activity is then expected to be null
        // (see ratingBranches).
        if (stars == 0) {
            dialog.findViewById(R.id.acbDUTCencel).performClick();
            return shadowOf(activity).getNextStartedActivity();
        }
        rate.performClick();
        // Pressing rate closes the dialog, so each rate() call opens a new one through the row.
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ratingBranches() {
        RecyclerView list = openSettings();
        assertNull(rate(list, 0));
        // Four and five stars open the store page for this package. One to three stars start
        // HelpAndSupportActivity instead.
        for (float stars : new float[] {4, 5}) {
            Intent store = rate(list, stars);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        }
        for (float stars : new float[] {1, 3}) {
            assertEquals(HelpAndSupportActivity.class.getName(), rate(list, stars).getComponent().getClassName());
        }
    }
}
