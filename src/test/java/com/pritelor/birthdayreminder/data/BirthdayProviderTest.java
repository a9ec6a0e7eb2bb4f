/*
 * Drives the birthday content provider through a ContentResolver on its two tables, birthdays and
 * notifications, and checks that the database helper upgrades older schemas. setUp clears the
 * helper's static singleton by reflection before any resolver call, so each test works with a
 * newly built helper. The upgrade tests write an old database by hand under the file name
 * HotOrNot, which they assume the helper opens. They stamp it with an old version and close it,
 * then ask the helper for a writable database so its upgrade runs before tables and surviving
 * values are checked.
 */
package com.pritelor.birthdayreminder.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.pritelor.birthdayreminder.data.generated.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BirthdayProviderTest {
    private static final Uri BIRTHDAYS = DataUris.BirthdayUris.BIRTHDAY_URI;
    private static final Uri NOTIFICATIONS = DataUris.NotificationUris.NOTIFICATION_URI;
    private Context context;
    private ContentResolver resolver;

    /** The helper is a process-wide singleton; each test starts on a fresh database file. */
    public static void resetDatabase() throws Exception {
        // The private static field must be named instance; if it is renamed, getDeclaredField
        // throws NoSuchFieldException and setup fails here and in WidgetTest.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The receiver argument is null because the field is static.
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        // Reset before the resolver is fetched, so no helper left by an earlier test is reused by
        // this one.
        resetDatabase();
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    /**
     * Builds one birthday row keyed by column name, with both values as plain text.
     */
    private static ContentValues person(String name, String birthday) {
        ContentValues values = new ContentValues();
        values.put("persons_name", name);
        values.put("persons_birthday", birthday);
        return values;
    }

    /**
     * With no args passed the varargs array is empty rather than null; try-with-resources closes
     * the cursor after counting.
     */
    private int count(Uri uri, String selection, String... args) {
        try (Cursor c = resolver.query(uri, null, selection, args, null)) {
            return c.getCount();
        }
    }

    @Test
    public void insertQueryUpdateDeleteOnBothTables() {
        // The returned Uri ends in the new row id, which parseId reads; an id above zero shows the
        // insert succeeded.
        Uri row = resolver.insert(BIRTHDAYS, person("Ann", "03/15/1990"));
        long id = ContentUris.parseId(row);
        assertTrue(id > 0);
        ContentValues renamed = new ContentValues();
        renamed.put("persons_name", "Anna");
        assertEquals(1, resolver.update(BIRTHDAYS, renamed, "_id=?", new String[]{"" + id}));
        try (Cursor c = resolver.query(BIRTHDAYS, new String[]{"persons_name"}, "_id=?", new String[]{"" + id}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Anna", c.getString(0));
        }
        // Deleting by the new name also shows that the update was stored.
        assertEquals(1, resolver.delete(BIRTHDAYS, "persons_name=?", new String[]{"Anna"}));
        assertEquals(0, count(BIRTHDAYS, null));

        ContentValues note = new ContentValues();
        note.put("notification_title", "Hi");
        resolver.insert(NOTIFICATIONS, note);
        note.put("notification_title", "Bye");
        // A null selection matches every row; only the one inserted above exists, so the count is
        // 1.
        assertEquals(1, resolver.update(NOTIFICATIONS, note, null, null));
        assertEquals(1, count(NOTIFICATIONS, "notification_title=?", "Bye"));
        assertEquals(1, resolver.delete(NOTIFICATIONS, null, null));
        assertEquals(0, count(NOTIFICATIONS, null));
    }

    @Test
    public void bulkInsertCommitsAllRowsOrNone() {
        assertEquals(2, resolver.bulkInsert(BIRTHDAYS, new ContentValues[]{person("A", "1/2"), person("B", "3/4")}));
        assertEquals(2, count(BIRTHDAYS, null));
        ContentValues bad = new ContentValues();
        bad.put("no_such_column", "x");
        try {
            // The second row names a column the table lacks, so the batch must throw; the checks
            // below show row C was not kept, so the whole batch rolled back.
            resolver.bulkInsert(BIRTHDAYS, new ContentValues[]{person("C", "5/6"), bad});
            fail();
        } catch (RuntimeException expected) {
        }
        assertEquals(2, count(BIRTHDAYS, null));
        assertEquals(0, count(BIRTHDAYS, "persons_name=?", "C"));
    }

    @Test
    public void unknownUriThrows() {
        // Same authority as the provider, with a path it does not match; both query and insert
        // must reject it with IllegalArgumentException.
        Uri unknown = Uri.parse("content://com.pritelor.birthdayreminder.data.BirthdayProvider/other");
        try {
            resolver.query(unknown, null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.insert(unknown, person("A", "1/2"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    private SQLiteDatabase oldDatabase(int version, String createBirthdays) {
        // Delete first so the helper finds only the schema written here, not a file left by an
        // earlier test.
        context.deleteDatabase("HotOrNot");
        SQLiteDatabase db = context.openOrCreateDatabase("HotOrNot", 0, null);
        db.execSQL(createBirthdays);
        // Stamps the schema version the helper will find in the file, so it upgrades from that
        // version.
        db.setVersion(version);
        return db;
    }

    private static boolean hasTable(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            return c.moveToFirst();
        }
    }

    @Test
    public void versionOneUpgradeKeepsNameBirthdayAndPhone() {
        SQLiteDatabase v1 = oldDatabase(1, "CREATE TABLE birthdayTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "persons_name TEXT,persons_birthday TEXT,persons_phonnumber TEXT,persons_note TEXT)");
        v1.execSQL("INSERT INTO birthdayTable(persons_name,persons_birthday,persons_phonnumber,persons_note) VALUES('Ann','03/15/1990','555','x')");
        // Confirms the old file lacks the notification table, so finding it later shows the
        // upgrade made it.
        assertFalse(hasTable(v1, "notificationTable"));
        v1.close();

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        assertEquals(4, db.getVersion());
        assertTrue(hasTable(db, "notificationTable"));
        try (Cursor c = db.rawQuery("SELECT persons_name,persons_birthday,persons_phonnumber,persons_email FROM birthdayTable", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Ann", c.getString(0));
            assertEquals("03/15/1990", c.getString(1));
            assertEquals("555", c.getString(2));
            // persons_email did not exist in version 1, so the upgraded row holds null there.
            assertTrue(c.isNull(3));
        }
    }

    @Test
    public void versionThreeUpgradeAddsNotificationTable() {
        SQLiteDatabase v3 = oldDatabase(3, "CREATE TABLE birthdayTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "persons_name TEXT,persons_birthday TEXT,persons_phonnumber TEXT,persons_email TEXT,"
                + "persons_favorite TEXT,persons_image TEXT,persons_specialid TEXT,persons_icon TEXT,persons_about TEXT)");
        // Only name and email are filled, so the test follows the email value across the upgrade.
        v3.execSQL("INSERT INTO birthdayTable(persons_name,persons_email) VALUES('Bo','bo@example.com')");
        v3.close();

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        assertTrue(hasTable(db, "notificationTable"));
        // Queried through the provider, showing it reads the upgraded file and that the version 3
        // email survived.
        assertEquals(1, count(BIRTHDAYS, "persons_email=?", "bo@example.com"));
    }
}
