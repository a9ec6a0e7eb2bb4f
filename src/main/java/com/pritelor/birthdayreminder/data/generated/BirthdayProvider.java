/*
 * Exposes the birthday and notification tables through a ContentProvider addressed by two
 * directory URIs. Each call maps the URI to a table through the static UriMatcher and runs its SQL
 * on the shared DatabaseHelper instance. Writes then notify observers of that URI, so the cursors
 * returned by query, which register for it, can refresh. Batch and bulk calls wrap all their work
 * in one transaction. Only the bare table URIs match, so a URI with a row id appended, such as the
 * one insert returns, is rejected with IllegalArgumentException.
 */
package com.pritelor.birthdayreminder.data.generated;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import net.simonvt.schematic.utils.SelectionBuilder;

import java.util.ArrayList;

public class BirthdayProvider extends ContentProvider {


	@Override
	public boolean onCreate() {
		// Only obtains the shared helper; SQLiteOpenHelper opens the database file lazily on the
		// first getWritableDatabase or getReadableDatabase call.
		dbHelper = DatabaseHelper.getInstance(getContext());
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int delCount;
		SQLiteDatabase database;
		database = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
			case BIRTHDAY_DIR:
				SelectionBuilder dbBuilder = createQuery("Birthdays");
				dbBuilder.where(selection, selectionArgs);
				delCount = dbBuilder.table(BIRTHDAY_TAB).delete(database);
				// Notifies even when zero rows were deleted, unlike update.
				getContext().getContentResolver().notifyChange(uri, null);
				break;
			case NOTIFICATION_DIR:
				SelectionBuilder dbBuilder1 = createQuery("AppNotifications");
				dbBuilder1.where(selection, selectionArgs);
				delCount = dbBuilder1.table(NOTIFICATION_TAB).delete(database);
				getContext().getContentResolver().notifyChange(uri, null);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return delCount;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
			case BIRTHDAY_DIR:
				return "vnd.android.cursor.dir/birthday";
			case NOTIFICATION_DIR:
				return "vnd.android.cursor.dir/app_notifications";
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id;
		SQLiteDatabase db;
		db = dbHelper.getWritableDatabase();
		Uri _uri;
		switch (uriMatcher.match(uri)) {
			case BIRTHDAY_DIR:
				// insertOrThrow raises SQLException instead of returning -1, so the returned URI
				// carries a real row id, e.g. .../birthdayTable/7 for new row 7.
				id = db.insertOrThrow(BIRTHDAY_TAB, null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				_uri = ContentUris.withAppendedId(uri, id);
				break;
			case NOTIFICATION_DIR:
				id = db.insertOrThrow(NOTIFICATION_TAB, null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				_uri = ContentUris.withAppendedId(uri, id);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return _uri;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// super.applyBatch dispatches each operation back to insert, update or delete on this
		// provider. Because they all run in one transaction, an exception from any operation skips
		// setTransactionSuccessful, and endTransaction rolls all of them back.
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		// One transaction covers the whole array. An insertOrThrow failure propagates past
		// setTransactionSuccessful, so no row of the batch is kept. Observers are notified once
		// rather than once per row.
		db.beginTransaction();
		try {
			switch (uriMatcher.match(uri)) {
				case BIRTHDAY_DIR: {
					insertAll(db,BIRTHDAY_TAB,values);
					getContext().getContentResolver().notifyChange(uri, null);
					break;
				}
				case NOTIFICATION_DIR: {
					insertAll(db,NOTIFICATION_TAB,values);
					getContext().getContentResolver().notifyChange(uri, null);
					break;
				}
				default:
					break;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return values.length;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor c;
		SQLiteDatabase database;
		database = dbHelper.getReadableDatabase();
		switch (uriMatcher.match(uri)) {
		case BIRTHDAY_DIR:
			c = createQuery("Birthdays").table(BIRTHDAY_TAB).where(selection, selectionArgs).query(database, projection, null, null, sortOrder, null);
			// Register the contexts ContentResolver to be notified if the cursor result set changes.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case NOTIFICATION_DIR:
			c = createQuery("AppNotifications").table(NOTIFICATION_TAB).where(selection, selectionArgs).query(database, projection, null, null, sortOrder, null);
			// Register the contexts ContentResolver to be notified if the cursor result set changes.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		default:
			// if nothing matched, notify with an error
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int updateCount = 0;
		SQLiteDatabase database;
		database = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
			case BIRTHDAY_DIR: {
				SelectionBuilder dbBuilder = createQuery("Birthdays");
				dbBuilder.where(selection, selectionArgs);
				updateCount = dbBuilder.table(BIRTHDAY_TAB).update(database, values);
				// Observers hear about an update only when at least one row changed, so a
				// selection that matches nothing triggers no cursor requery.
				if (updateCount > 0) {

					getContext().getContentResolver().notifyChange(uri, null);
				}
				break;

			}
			case NOTIFICATION_DIR: {
				SelectionBuilder dbBuilder = createQuery("AppNotifications");
				dbBuilder.where(selection, selectionArgs);
				updateCount = dbBuilder.table(NOTIFICATION_TAB).update(database, values);
				if (updateCount > 0) {

					getContext().getContentResolver().notifyChange(uri, null);
				}
				break;

			}
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return updateCount;
	}

	/**
	 * Match codes for the two table URIs; anything else yields UriMatcher.NO_MATCH and reaches
	 * each method's default branch.
	 */
	private static final int BIRTHDAY_DIR = 0;
	private static final String BIRTHDAY_TAB = "birthdayTable";
	private static final int NOTIFICATION_DIR = 1;
	private static final String NOTIFICATION_TAB = "notificationTable";
	/**
	 * Must equal the authority in DataUris.BASE_URI, or the URIs built there match nothing here.
	 */
	private static final String AUTHORITY = "com.pritelor.birthdayreminder.data.BirthdayProvider";
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(AUTHORITY, "birthdayTable", BIRTHDAY_DIR);
		uriMatcher.addURI(AUTHORITY, "notificationTable", NOTIFICATION_DIR);
	};
	private SQLiteOpenHelper dbHelper;
	/**
	 * Returns a new builder on each call so where clauses from one request never carry into
	 * another; the table argument is not read, and callers set the table with table().
	 */
	private SelectionBuilder createQuery(String table) {
		return new SelectionBuilder();
	}
	/**
	 * Inserts the rows in array order within the caller's transaction; insertOrThrow stops at the
	 * first failing row by throwing.
	 */
	private long[] insertAll(SQLiteDatabase db, String _table, ContentValues[] values) {
		final long[] ids = new long[values.length];
		for (int i = 0; i < values.length; i++) {
			db.insertOrThrow(_table, null, values[i]);
		}
		return ids;
	}
	
	
	
}
