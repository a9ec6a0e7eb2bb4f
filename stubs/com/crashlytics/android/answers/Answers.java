// Stand-in for Crashlytics Answers (analytics): records nothing remote; each event is written to
// the local log (tag "Answers").
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }

    public void logRating(RatingEvent event) {
        Log.i("Answers", event.toString());
    }
}
