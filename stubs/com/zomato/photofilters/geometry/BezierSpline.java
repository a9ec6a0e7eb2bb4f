/*
 * Stand-in for the photofilters library's BezierSpline (geometry): turns the control points of a
 * tone curve into a 256-entry lookup table. The curve is a cubic Hermite spline through every
 * point with Fritsch-Carlson tangents (no overshoot between monotone points), flat outside the
 * first and last point; two points give a straight line, so (0,0),(255,255) gives the identity.
 */
package com.zomato.photofilters.geometry;

public final class BezierSpline {
    private BezierSpline() {
    }

    /** knots: sorted by x ascending, at least one. Entries are rounded and clamped to 0..255. */
    public static int[] curveGenerator(Point[] knots) {
        int n = knots.length;
        // Slope of each segment (0 for a segment of zero width) and the tangent at each knot.
        double[] slopes = new double[Math.max(n - 1, 0)];
        for (int k = 0; k < n - 1; k++) {
            double width = knots[k + 1].x - knots[k].x;
            slopes[k] = width > 0 ? (knots[k + 1].y - knots[k].y) / width : 0;
        }
        double[] tangents = new double[n];
        for (int k = 0; k < n; k++) {
            if (k == 0 || k == n - 1)
                tangents[k] = n > 1 ? slopes[k == 0 ? 0 : n - 2] : 0;
            else if (slopes[k - 1] * slopes[k] > 0)
                tangents[k] = (slopes[k - 1] + slopes[k]) / 2;
        }
        // Limits the tangents so that a monotone run of points gives a monotone curve.
        for (int k = 0; k < n - 1; k++) {
            if (slopes[k] == 0) {
                tangents[k] = 0;
                tangents[k + 1] = 0;
                continue;
            }
            double alpha = tangents[k] / slopes[k];
            double beta = tangents[k + 1] / slopes[k];
            double sum = alpha * alpha + beta * beta;
            if (sum > 9) {
                double tau = 3 / Math.sqrt(sum);
                tangents[k] = tau * alpha * slopes[k];
                tangents[k + 1] = tau * beta * slopes[k];
            }
        }
        int[] curve = new int[256];
        int k = 0;
        for (int x = 0; x < 256; x++) {
            double y;
            if (x <= knots[0].x) {
                y = knots[0].y;
            } else if (x >= knots[n - 1].x) {
                y = knots[n - 1].y;
            } else {
                while (knots[k + 1].x <= x)
                    k++;
                double h = knots[k + 1].x - knots[k].x;
                double t = (x - knots[k].x) / h;
                double t2 = t * t;
                double t3 = t2 * t;
                y = (2 * t3 - 3 * t2 + 1) * knots[k].y + (t3 - 2 * t2 + t) * h * tangents[k]
                        + (-2 * t3 + 3 * t2) * knots[k + 1].y + (t3 - t2) * h * tangents[k + 1];
            }
            curve[x] = (int) Math.max(0, Math.min(255, Math.round(y)));
        }
        return curve;
    }
}
