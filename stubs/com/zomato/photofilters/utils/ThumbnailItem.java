/*
 * Stand-in for the photofilters library's ThumbnailItem (utils): one entry of the filter strip.
 */
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    /** Filter name. */
    public String filterName;
    /** Thumbnail image. */
    public Bitmap image;
    /** Filter applied to the thumbnail. */
    public Filter filter;
}
