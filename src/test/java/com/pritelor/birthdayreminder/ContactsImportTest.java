package com.pritelor.birthdayreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.pritelor.birthdayreminder.data.BirthdayProviderTest;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.services.SaveContactsBirthdaysService;
import com.pritelor.birthdayreminder.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsImportTest {
    private Application app;
    private Contacts contacts;

    /** The contacts provider's data table as the service reads it (Data and Data/phones). */
    public static class Contacts extends ContentProvider {
        /**
         * Package-private, so tests can add and change rows directly.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing null creates an in-memory database that starts empty for each provider.
            db = SQLiteDatabase.create(null);
            // Event rows and phone rows share this table and differ only by mimetype.
            db.execSQL("CREATE TABLE data (contact_id INTEGER, display_name TEXT, mimetype TEXT, data1 TEXT,"
                    + " data2 INTEGER, has_phone_number INTEGER, photo_uri TEXT)");
            return true;
        }

        void add(long id, String name, String mimetype, String data1, int data2, String photoUri) {
            // has_phone_number is set to 1 on every row.
            db.execSQL("INSERT INTO data VALUES (?, ?, ?, ?, ?, 1, ?)", new Object[]{id, name, mimetype, data1, data2, photoUri});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Queries on Phone.CONTENT_URI see only phone rows through the subquery. Any other URI
            // gets the whole table, so the caller's selection does the filtering.
            String table = uri.equals(Phone.CONTENT_URI)
                    ? "(SELECT * FROM data WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "')" : "data";
            return db.query(table, projection, selection, args, null, null, sortOrder);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            // Ignores the URI and mode and returns a new 8x8 PNG each time, so every contact photo
            // read gets real image data.
            try {
                File file = File.createTempFile("photo", ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                // Other failures are wrapped, since openFile may throw only FileNotFoundException.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            // The import only reads, so these operations do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        BirthdayProviderTest.resetDatabase();
        app = RuntimeEnvironment.getApplication();
        // Registered under ContactsContract.AUTHORITY, so the app's resolver queries on contacts
        // URIs reach this provider.
        contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(DataUris.BirthdayUris.BIRTHDAY_URI, null, null, null, "_id")) {
            while (c.moveToNext()) {
                rows.add(c.getString(c.getColumnIndex("persons_name")) + " " + c.getString(c.getColumnIndex("persons_birthday"))
                        + " " + c.getString(c.getColumnIndex("persons_phonnumber")) + " " + c.getString(c.getColumnIndex("persons_specialid")));
            }
        }
        return rows;
    }

    private void runService() throws Exception {
        Robolectric.buildService(SaveContactsBirthdaysService.class, new Intent(app, SaveContactsBirthdaysService.class))
                .create().startCommand(0, 1);
    }

    @Test
    public void importActionSavesContactsBirthdaysAndUpdatesOnTheSecondRun() throws Exception {
        // Ann has a dated birthday, a photo and a mobile number. Bo has a birthday with no year.
        // Cy has only an anniversary, which the import leaves out.
        contacts.add(1, "Ann Lee", Event.CONTENT_ITEM_TYPE, "1990-05-17", Event.TYPE_BIRTHDAY, "content://com.android.contacts/contacts/1/photo");
        contacts.add(1, "Ann Lee", Phone.CONTENT_ITEM_TYPE, "(555) 123-4567", Phone.TYPE_MOBILE, null);
        contacts.add(2, "Bo Chan", Event.CONTENT_ITEM_TYPE, "--07-30", Event.TYPE_BIRTHDAY, null);
        contacts.add(3, "Cy Dee", Event.CONTENT_ITEM_TYPE, "2001-01-02", Event.TYPE_ANNIVERSARY, null);
        // With the permission already granted, the button starts the service with no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);

        Intent start = new Intent(app, SyncActivity.class).setAction(app.getString(R.string.action_import_contacts));
        SyncActivity activity = Robolectric.buildActivity(SyncActivity.class, start).setup().get();
        activity.findViewById(R.id.acbReadContacts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SaveContactsBirthdaysService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(SaveContactsBirthdaysService.class, service).create().startCommand(0, 1);
        // Two saved, because Cy's anniversary is not a birthday.
        Screens.waitFor(() -> "2 Contacts Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());

        // Each row is name, date, phone and contact id. "1990-05-17" becomes 05/17/1990, the
        // number keeps only its digits, Bo's "--07-30" becomes 07/30, and a contact with no phone
        // row is stored as "0".
        assertEquals("[Ann Lee 05/17/1990 5551234567 1, Bo Chan 07/30 0 2]", rows().toString());
        assertTrue(AppPreferences.getInstance(app).hasReadContactsFirstTime());
        try (Cursor c = app.getContentResolver().query(DataUris.BirthdayUris.BIRTHDAY_URI, null, "persons_specialid = ?", new String[]{"1"}, null)) {
            c.moveToFirst();
            // The photo from openFile is saved as "<row _id>.jpg" and is not empty.
            File photo = new File(c.getString(c.getColumnIndex("persons_image")));
            assertEquals(c.getLong(c.getColumnIndex("_id")) + ".jpg", photo.getName());
            assertTrue(photo.length() > 0);
        }

        // The data2 match picks Ann's birthday row and not her phone row, whose type is mobile.
        contacts.db.execSQL("UPDATE data SET data1 = '05/18/1990' WHERE contact_id = 1 AND data2 = ?", new Object[]{Event.TYPE_BIRTHDAY});
        runService();
        // The second run changes Ann's date, and the row count stays at 2, so it updated the
        // existing row.
        Screens.waitFor(() -> rows().get(0).startsWith("Ann Lee 05/18/1990"));
        assertEquals(2, rows().size());
    }

    @Test
    public void listedDateFormatsAreReadWithAndWithoutYear() throws Exception {
        // Each name is its own date string, so a row shows which input it came from. The first 15
        // carry a year, the next 8 do not, and the last cannot be parsed.
        String[] dates = {"1990-05-17", "1990.05.17", "1990/05/17", "19900517", "05/1990/17", "05-1990-17", "05.1990.17",
                "05199017", "05/17/1990", "05-17-1990", "05.17.1990", "05171990", "May/1990/17", "May 17, 1990", "17-May-1990",
                "05-17", "0517", "05/17", "05.17", "--05-17", "-0517", "-/05/17", "-.05.17", "not a date"};
        for (int i = 0; i < dates.length; i++) {
            // Contact id i + 1 matches the special id the row is expected to show.
            contacts.add(i + 1, dates[i], Event.CONTENT_ITEM_TYPE, dates[i], Event.TYPE_BIRTHDAY, null);
        }
        runService();
        // No toast is awaited here, so the first-time flag the import sets marks when it has
        // finished.
        Screens.waitFor(() -> AppPreferences.getInstance(app).hasReadContactsFirstTime());
        List<String> rows = rows();
        // Only the unreadable date is dropped.
        assertEquals(dates.length - 1, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            // With a year the date is stored as 05/17/1990, without one as 05/17. Index 15 gives
            // "05-17 05/17 0 16".
            assertEquals(dates[i] + " " + (i < 15 ? "05/17/1990" : "05/17") + " 0 " + (i + 1), rows.get(i));
        }
    }
}
