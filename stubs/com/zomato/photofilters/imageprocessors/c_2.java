/*
 * Stand-in for the photofilters library's SubFilter: one processing step of a Filter.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface c_2 {
    /** Returns the processed bitmap; it may be the input, changed in place. */
    Bitmap a(Bitmap bitmap);
}
