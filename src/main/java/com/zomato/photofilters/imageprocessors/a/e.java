package com.zomato.photofilters.imageprocessors.a;

import android.graphics.Bitmap;

import com.zomato.photofilters.a.a_2;
import com.zomato.photofilters.a.b_2;
import com.zomato.photofilters.imageprocessors.c_2;

public class e
        implements c_2 {
    private static String a = "";
    private int[] f;
    private int[] g;
    private int[] h;
    private int[] i;
    private b_2[] b;
    private b_2[] d;
    private b_2[] c;
    private b_2[] e;

    /**
     * A null curve becomes the two-point identity from (0,0) to (255,255). All null curves share
     * one array.
     */
    public e(b_2[] rgbCurve, b_2[] redCurve, b_2[] greenCurve, b_2[] blueCurve) {
        b_2[] identityCurve = new b_2[]{new b_2(0.0F, 0.0F), new b_2(255.0F, 255.0F)};
        if (rgbCurve == null) {
            this.b = identityCurve;
        } else {
            this.b = rgbCurve;
        }
        if (redCurve == null) {
            this.d = identityCurve;
        } else {
            this.d = redCurve;
        }
        if (greenCurve == null) {
            this.c = identityCurve;
        } else {
            this.c = greenCurve;
        }
        if (blueCurve == null) {
            this.e = identityCurve;
        } else {
            this.e = blueCurve;
        }
    }

    @Override
    public Bitmap a(Bitmap bitmap) {
        // The points are sorted in place, which reorders the caller's arrays.
        this.b = a(this.b);
        this.d = a(this.d);
        this.c = a(this.c);
        this.e = a(this.e);
        // Lookup tables are built on the first call only. Point changes made later are not picked
        // up.
        if (this.f == null)
            this.f = a_2.a(this.b);
        if (this.g == null)
            this.g = a_2.a(this.d);
        if (this.h == null)
            this.h = a_2.a(this.c);
        if (this.i == null)
            this.i = a_2.a(this.e);
        return com.zomato.photofilters.imageprocessors.b_2.a(this.f, this.g, this.h, this.i, bitmap);
    }

    // Sorts the points by their x coordinate
    public b_2[] a(b_2[] points) {
        // This is an in-place bubble sort ascending on a. Equal values keep their order, and empty
        // arrays come back unchanged. For example, 128, 0, 255 becomes 0, 128, 255.
        if (points == null)
            return null;
        for (int i = 0; i < points.length - 1; i++) {
            for (int j = 0; j <= points.length - 2; j++) {
                if (points[j].a <= points[(j + 1)].a)
                    continue;
                b_2 point = points[j];
                points[j] = points[(j + 1)];
                points[(j + 1)] = point;
            }
        }
        return points;
    }
}
