/*
 * Stand-in for the photofilters library's ThumbnailItem (utils): one entry of the filter strip.
 */
package com.zomato.photofilters.b;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class a_2 {
    /** Filter name. */
    public String a;
    /** Thumbnail image. */
    public Bitmap b;
    /** Filter applied to the thumbnail. */
    public Filter c;
}
