/*
 * Holds the SQL that brings an existing database to schema version 4, and runs it for the two
 * upgrade paths it recognises: from version 1 and from version 3. Version 1 rebuilds the birthday
 * table through a backup copy and then adds the notification table. Version 3 only adds the
 * notification table. Any other pair of versions leaves the database untouched.
 */
package com.pritelor.birthdayreminder.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MigrationHelper {

    /**
     * Order matters here. The backup must be filled before birthdayTable is dropped, and rows are
     * copied back only after the new table exists. The notification CREATE must stay last, because
     * the version-3 path picks it by index length - 1. When migrating from version 1, the first IF
     * NOT EXISTS statement does nothing, since birthdayTable already exists.
     */
    public static final String[] SCHEMA_STATEMENTS = {

            //Version 4 create
            "CREATE table IF NOT EXISTS birthdayTable (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "persons_name TEXT," +
                    "persons_birthday TEXT," +
                    "persons_phonnumber TEXT," +
                    "persons_email TEXT," +
                    "persons_favorite TEXT," +
                    "persons_image TEXT," +
                    "persons_specialid TEXT," +
                    "persons_icon TEXT," +
                    "persons_about TEXT)",

            //From v1 to v4 database migrations
            "CREATE TABLE backup AS SELECT persons_name, persons_birthday, persons_phonnumber  FROM birthdayTable",
            "DROP TABLE birthdayTable",
            "CREATE TABLE birthdayTable (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "persons_name TEXT," +
                    "persons_birthday TEXT," +
                    "persons_phonnumber TEXT," +
                    "persons_email TEXT," +
                    "persons_favorite TEXT," +
                    "persons_image TEXT," +
                    "persons_specialid TEXT," +
                    "persons_icon TEXT," +
                    "persons_about TEXT)",
            "INSERT INTO birthdayTable(persons_name, persons_birthday, persons_phonnumber) SELECT persons_name, persons_birthday, persons_phonnumber FROM backup",
            "DROP TABLE backup",
            "CREATE TABLE notificationTable (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "notification_type TEXT," +
                    "notification_image TEXT," +
                    "notification_time TEXT," +
                    "notification_body TEXT," +
                    "notification_title TEXT," +
                    "notification_status TEXT," +
                    "notification_from TEXT)"
    };

    public static void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("oldversion", oldVersion + "," + newVersion);
        // migrating version 1 to 4: run every statement, stopping at the first failure
        if ((oldVersion == 1) && newVersion == 4) {
            // Each statement commits in its own transaction, so work done before a failure stays.
            // For example, if the backup copy fails, the loop stops before the DROP and the old
            // table survives. Only name, birthday and phone number are carried over; the other
            // columns start null and _id values are not copied.
            for (int i = 0; i < SCHEMA_STATEMENTS.length; i++) {
                db.beginTransaction();
                try {
                    db.execSQL(SCHEMA_STATEMENTS[i]);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e(e.getMessage(), "Error executing database migration: " + SCHEMA_STATEMENTS[i]);
                    break;
                } finally {
                    db.endTransaction();
                }

            }
        }
        // migrating version 3 to 4: only the notification table is new
        if ((oldVersion == 3) && newVersion == 4) {
            db.beginTransaction();
            try {
                db.execSQL(SCHEMA_STATEMENTS[SCHEMA_STATEMENTS.length - 1]);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(e.getMessage(), "Error executing database migration: " + SCHEMA_STATEMENTS[SCHEMA_STATEMENTS.length - 1]);
            } finally {
                db.endTransaction();
            }
        }

    }
}
