/*
 * Stand-in for the photofilters library's JNI peer. Its native code is
 * stubs/native/NativeImageProcessor.c, built into libNativeImageProcessor; the caller loads it
 * with System.loadLibrary("NativeImageProcessor") (EditCardActivity does).
 */
package com.zomato.photofilters.imageprocessors;

public final class NativeImageProcessor {
    private NativeImageProcessor() {
    }

    /**
     * Maps the R, G and B of each ARGB pixel through rgb, then through its channel table (each
     * int[256], skipped when null), keeping alpha. Changes pixels in place and returns it.
     */
    public static native int[] applyCurves(int[] pixels, int[] rgb, int[] red, int[] green, int[] blue);
}
