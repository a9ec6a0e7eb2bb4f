/*
 * Stand-in for the photofilters library's FilterPack: the named presets of the filter strip, in
 * strip order, each a tone curve (ToneCurveSubfilter) on the composite and/or single channels.
 * The original presets are not known; these are the stand-in's own.
 */
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;

import java.util.Arrays;
import java.util.List;

public final class FilterPack {
    private FilterPack() {
    }

    /** New Filter objects on each call (a ToneCurveSubfilter keeps its first tables). */
    public static List<Filter> getFilterPack(Context context) {
        return Arrays.asList(
                curves("Contrast", points(0, 0, 64, 44, 128, 128, 192, 212, 255, 255), null, null, null),
                curves("Bright", points(0, 0, 128, 170, 255, 255), null, null, null),
                curves("Dark", points(0, 0, 128, 90, 255, 255), null, null, null),
                curves("Fade", points(0, 40, 128, 135, 255, 225), null, null, null),
                curves("Warm", null, points(0, 0, 128, 150, 255, 255), null, points(0, 0, 128, 108, 255, 255)),
                curves("Cool", null, points(0, 0, 128, 108, 255, 255), null, points(0, 0, 128, 150, 255, 255)),
                curves("Rose", null, points(0, 0, 128, 145, 255, 255), points(0, 0, 128, 118, 255, 255), null),
                curves("Vintage", points(0, 30, 255, 230), points(0, 0, 128, 140, 255, 255),
                        points(0, 0, 128, 128, 255, 240), points(0, 20, 128, 110, 255, 210)));
    }

    private static Filter curves(String name, Point[] rgb, Point[] red, Point[] green, Point[] blue) {
        return new Filter(name, new ToneCurveSubFilter(rgb, red, green, blue));
    }

    /** Pairs of x, y levels. */
    private static Point[] points(float... xy) {
        Point[] points = new Point[xy.length / 2];
        for (int i = 0; i < points.length; i++)
            points[i] = new Point(xy[2 * i], xy[2 * i + 1]);
        return points;
    }
}
