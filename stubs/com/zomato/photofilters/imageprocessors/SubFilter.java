/*
 * Stand-in for the photofilters library's SubFilter: one processing step of a Filter.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    /** Returns the processed bitmap; it may be the input, changed in place. */
    Bitmap process(Bitmap bitmap);
}
