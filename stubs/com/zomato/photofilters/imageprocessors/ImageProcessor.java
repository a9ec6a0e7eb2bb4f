/*
 * Stand-in for the photofilters library's ImageProcessor: applies tone curve lookup tables to a
 * bitmap, one row at a time, through NativeImageProcessor.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public final class ImageProcessor {
    private ImageProcessor() {
    }

    /**
     * Maps R, G and B of every pixel through rgb, then through its own channel table; a null
     * table is skipped and alpha is kept. input must be mutable; it is changed and returned.
     */
    public static Bitmap applyCurves(int[] rgb, int[] r, int[] g, int[] b, Bitmap input) {
        int width = input.getWidth();
        int[] row = new int[width];
        for (int y = 0; y < input.getHeight(); y++) {
            input.getPixels(row, 0, width, 0, y, width, 1);
            input.setPixels(NativeImageProcessor.applyCurves(row, rgb, r, g, b), 0, width, 0, y, width, 1);
        }
        return input;
    }
}
