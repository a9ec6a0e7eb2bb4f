/*
 * Applies tone curves to a bitmap. There is one curve for all channels and one each for red, green
 * and blue, each given as knot points. A null curve becomes the straight line from (0,0) to
 * (255,255). On each process call the knots are sorted by x. They are turned into int arrays by
 * BezierSpline.curveGenerator only once, and those arrays go with the bitmap to
 * ImageProcessor.applyCurves.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.geometry.BezierSpline;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ToneCurveSubFilter
        implements SubFilter {
    private static String tag = "";
    private int[] rgb;
    private int[] r;
    private int[] g;
    private int[] b;
    private Point[] rgbKnots;
    private Point[] redKnots;
    private Point[] greenKnots;
    private Point[] blueKnots;

    public ToneCurveSubFilter(Point[] rgbCurve, Point[] redCurve, Point[] greenCurve, Point[] blueCurve) {
        // One identity array is shared by every channel passed as null. Sorting it later leaves it
        // as it is, since its x values already ascend.
        Point[] identityCurve = new Point[]{new Point(0.0F, 0.0F), new Point(255.0F, 255.0F)};
        if (rgbCurve == null) {
            this.rgbKnots = identityCurve;
        } else {
            this.rgbKnots = rgbCurve;
        }
        if (redCurve == null) {
            this.redKnots = identityCurve;
        } else {
            this.redKnots = redCurve;
        }
        if (greenCurve == null) {
            this.greenKnots = identityCurve;
        } else {
            this.greenKnots = greenCurve;
        }
        if (blueCurve == null) {
            this.blueKnots = identityCurve;
        } else {
            this.blueKnots = blueCurve;
        }
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        // Sorting happens in place on every call, so the arrays the caller passed to the
        // constructor are reordered too.
        this.rgbKnots = sortPointsOnXAxis(this.rgbKnots);
        this.redKnots = sortPointsOnXAxis(this.redKnots);
        this.greenKnots = sortPointsOnXAxis(this.greenKnots);
        this.blueKnots = sortPointsOnXAxis(this.blueKnots);
        // Each curve is generated only while its field is still null, so the first process call
        // builds it and later calls reuse the cached array.
        if (this.rgb == null)
            this.rgb = BezierSpline.curveGenerator(this.rgbKnots);
        if (this.r == null)
            this.r = BezierSpline.curveGenerator(this.redKnots);
        if (this.g == null)
            this.g = BezierSpline.curveGenerator(this.greenKnots);
        if (this.b == null)
            this.b = BezierSpline.curveGenerator(this.blueKnots);
        return ImageProcessor.applyCurves(this.rgb, this.r, this.g, this.b, bitmap);
    }

    // Sorts the points by their x coordinate
    public Point[] sortPointsOnXAxis(Point[] points) {
        // This is an in-place bubble sort ascending on x. Equal values keep their order, and empty
        // arrays come back unchanged. For example, 128, 0, 255 becomes 0, 128, 255.
        if (points == null)
            return null;
        // A points array of length n gets n-1 passes, each comparing all n-1 adjacent pairs. A
        // one-point array skips both loops.
        for (int i = 0; i < points.length - 1; i++) {
            for (int j = 0; j <= points.length - 2; j++) {
                if (points[j].x <= points[(j + 1)].x)
                    continue;
                Point point = points[j];
                points[j] = points[(j + 1)];
                points[(j + 1)] = point;
            }
        }
        return points;
    }
}
