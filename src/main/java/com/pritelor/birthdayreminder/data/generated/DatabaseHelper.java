/*
 * Owns the single SQLiteOpenHelper for the app's database file. A fresh install gets both tables
 * created directly at version 4 by onCreate, while an existing file with a lower stored version
 * goes through onUpgrade to MigrationHelper. getInstance hands every caller, such as
 * BirthdayProvider, the same instance.
 */
package com.pritelor.birthdayreminder.data.generated;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pritelor.birthdayreminder.data.MigrationHelper;

/**
 * Database helper that creates the birthday and notification tables.
 */

public class DatabaseHelper extends SQLiteOpenHelper  {

	/** Current version. */
	private static final int VERSION = 4;
	/**
     * Creates tables.
     */
    @Override
	public void onCreate(SQLiteDatabase db) {
		// These definitions must stay identical to the version-4 tables in MigrationHelper, so
		// fresh and upgraded databases have the same columns.
		db.execSQL("CREATE TABLE birthdayTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,persons_name TEXT,persons_birthday TEXT,persons_phonnumber TEXT,persons_email TEXT,persons_favorite TEXT,persons_image TEXT,persons_specialid TEXT,persons_icon TEXT,persons_about TEXT)");
        db.execSQL("CREATE TABLE notificationTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,notification_type TEXT,notification_image TEXT,notification_time TEXT,notification_body TEXT,notification_title TEXT,notification_status TEXT,notification_from TEXT)");
    }
    /**
     * Migrates data when the version changes.
     */
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db, oldVersion, newVersion);
    }
    private static volatile DatabaseHelper instance;
    private Context context;
    public static DatabaseHelper getInstance(Context context) {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating a helper; volatile makes the assigned instance visible to threads that skip the
        // lock.
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }
    private DatabaseHelper(Context context) {
		// The application context is used rather than the caller's, so the singleton does not keep
		// an Activity alive.
		super(context.getApplicationContext(), "HotOrNot", null, VERSION);
		this.context = context.getApplicationContext();
    }
}
