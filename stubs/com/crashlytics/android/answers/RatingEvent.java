// Stand-in for Crashlytics Answers' RatingEvent: a rating the user gave.
package com.crashlytics.android.answers;

public class RatingEvent {
    private int rating;

    public RatingEvent putRating(int rating) {
        this.rating = rating;
        return this;
    }

    @Override
    public String toString() {
        return "RatingEvent " + rating;
    }
}
