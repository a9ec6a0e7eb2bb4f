/*
 * Stand-in for the photofilters library's Filter: a name and subfilters run in order, each on the
 * previous one's output.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.List;

public class Filter {
    private final String name;
    private final List<SubFilter> subFilters;

    public Filter(String name, SubFilter... subFilters) {
        this.name = name;
        this.subFilters = Arrays.asList(subFilters);
    }

    public String getName() {
        return name;
    }

    /** bitmap: mutable ARGB_8888. With no subfilters the input comes back unchanged. */
    public Bitmap processFilter(Bitmap bitmap) {
        for (SubFilter subFilter : subFilters)
            bitmap = subFilter.process(bitmap);
        return bitmap;
    }
}
