/*
 * Builds the content URIs for the birthday and notification tables, each made of the provider
 * authority followed by one table-name path segment.
 */
package com.pritelor.birthdayreminder.data;

import android.net.Uri;

public class DataUris {
    public static class BirthdayUris {
        public static final Uri BIRTHDAY_URI= buildUri("birthdayTable");

    }
    public static class NotificationUris {
        public static final Uri NOTIFICATION_URI= buildUri("notificationTable");

    }
    static final Uri BASE_URI = Uri.parse("content://com.pritelor.birthdayreminder.data.BirthdayProvider");

    /**
     * Appends each argument as a path segment, in order; with no arguments it returns a URI equal
     * to BASE_URI.
     */
    private static Uri buildUri(
            String... paths) {
        Uri.Builder builder = BASE_URI.buildUpon();
        for (String path : paths) {
            builder.appendPath(path);
        }
        return builder.build();

    }
}
