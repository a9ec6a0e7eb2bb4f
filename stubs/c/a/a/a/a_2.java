/*
 * Stand-in for an obfuscated third-party selection builder that no registry serves. Written from
 * its only caller, BirthdayProvider: it collects a table and where clauses with their arguments
 * (always passed as parameters), then queries, updates or deletes with them.
 */
package c.a.a.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class a_2 {
    private String table;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<>();

    /** Sets the table. */
    public a_2 a(String table) {
        this.table = table;
        return this;
    }

    /** Adds a where clause, joined to earlier ones with AND. */
    public a_2 a(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                throw new IllegalArgumentException("Valid selection required when including arguments");
            }
            return this;
        }
        if (this.selection.length() > 0) {
            this.selection.append(" AND ");
        }
        this.selection.append('(').append(selection).append(')');
        if (selectionArgs != null) {
            this.selectionArgs.addAll(Arrays.asList(selectionArgs));
        }
        return this;
    }

    private String selection() {
        return selection.length() == 0 ? null : selection.toString();
    }

    private String[] selectionArgs() {
        return selectionArgs.toArray(new String[0]);
    }

    /** Queries the table with the collected where clauses. */
    public Cursor a(SQLiteDatabase db, String[] columns, String groupBy, String having,
            String orderBy, String limit) {
        return db.query(table, columns, selection(), selectionArgs(), groupBy, having, orderBy, limit);
    }

    /** Updates the matching rows; returns their count. */
    public int a(SQLiteDatabase db, ContentValues values) {
        return db.update(table, values, selection(), selectionArgs());
    }

    /** Deletes the matching rows; returns their count. */
    public int a(SQLiteDatabase db) {
        return db.delete(table, selection(), selectionArgs());
    }
}
