/*
 * Robolectric tests of backup and restore. The first goes from Settings through the SyncActivity
 * sign-in to BackupAndRestoreActivity, then runs the BackupService and RestoreService that screen
 * starts. The second opens that screen without an account. AppServer is started before each test
 * for the services to talk to, and the birthday store is reset. Helpers click a label's clickable
 * ancestor, open the activity another one started after checking its class, run a started service
 * until its toast appears, and list the stored rows as "name birthday".
 */
package com.pritelor.birthdayreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritelor.birthdayreminder.data.BirthdayProviderTest;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        BirthdayProviderTest.resetDatabase();
        app = RuntimeEnvironment.getApplication();
        // The services run in the first test reach AppServer, so it has to be up before any screen
        // starts them.
        AppServer.start();
    }

    /** Clicks the clickable view that holds the text, as a tap on it would. */
    static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // A label is often a child of a clickable row, so this climbs parents until one is
            // clickable, which means some ancestor has to be clickable.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // Drains posted main-looper work so the start request is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks the class here, so a wrong screen fails at this step rather than in a later
        // lookup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the service the app asked to start, and waits for the toast. */
    private void runService(Class<? extends Service> service, String toast) throws Exception {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        // Runs onStartCommand with flags 0 and start id 1, as a first start would.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        // The service works asynchronously, so its finishing toast is the signal to go on.
        Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Sorted by _id, so rows come back in insertion order.
        try (Cursor c = app.getContentResolver().query(DataUris.BirthdayUris.BIRTHDAY_URI, null, null, null, "_id")) {
            while (c.moveToNext()) {
                rows.add(c.getString(c.getColumnIndex("persons_name")) + " " + c.getString(c.getColumnIndex("persons_birthday")));
            }
        }
        return rows;
    }

    @Test
    public void signInThenBackupAndRestoreThroughTheServer() throws Exception {
        Screens.addBirthday(app, "Ann Lee", "01/05/1990");
        Screens.addBirthday(app, "Bo Chan", "07/30");

        // A tall screen, so the settings list creates a view for the "Backup and restore" entry
        // and it can be clicked.
        RuntimeEnvironment.setQualifiers("h1200dp");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(click(settings.getWindow().getDecorView(), "Backup and restore"));
        SyncActivity sync = next(settings, SyncActivity.class);
        // Settings opens SyncActivity with the sign-in action.
        assertEquals(app.getString(R.string.action_start_fb_login), sync.getIntent().getAction());
        sync.findViewById(R.id.login_button).performClick();
        BackupAndRestoreActivity screen = next(sync, BackupAndRestoreActivity.class);
        // The sign-in screen closes once it has handed over to the backup screen.
        assertTrue(sync.isFinishing());

        screen.findViewById(R.id.acbBackupdataOk).performClick();
        // Both birthdays added above are counted in the backup.
        runService(com.pritelor.birthdayreminder.services.BackupService.class, "Backup completed: 2 birthdays saved");

        // After this delete and add, the data differs from the backup in both directions.
        app.getContentResolver().delete(DataUris.BirthdayUris.BIRTHDAY_URI, "persons_name = ?", new String[]{"Ann Lee"});
        Screens.addBirthday(app, "Cy Dee", "02/03");
        screen.findViewById(R.id.acbRestoredataOk).performClick();
        runService(com.pritelor.birthdayreminder.services.RestoreService.class, "Restore completed");
        // Restore brings back Ann Lee and drops Cy Dee, so it replaces the rows with the backup's
        // and does not merge them. Bo Chan keeps the date without a year.
        assertEquals("[Ann Lee 01/05/1990, Bo Chan 07/30]", rows().toString());

        // A second visit skips sign-in and opens the backup screen directly, with the same account
        // id extra as before.
        assertTrue(click(settings.getWindow().getDecorView(), "Backup and restore"));
        assertEquals(screen.getIntent().getExtras().getString("int_ext_fb_account_id"),
                next(settings, BackupAndRestoreActivity.class).getIntent().getStringExtra("int_ext_fb_account_id"));
    }

    @Test
    public void withoutAnAccountBackupAndRestoreRefuse() {
        Screens.addBirthday(app, "Ann Lee", "01/05/1990");
        // Built without an intent, the screen has no account id.
        BackupAndRestoreActivity screen = Robolectric.buildActivity(BackupAndRestoreActivity.class).setup().get();
        screen.findViewById(R.id.acbBackupdataOk).performClick();
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion sees the restore button's own toast.
        ShadowToast.reset();
        screen.findViewById(R.id.acbRestoredataOk).performClick();
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());
        // Neither refusal started a service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
