package com.pritelor.birthdayreminder.textdrawable;

/**
 * Picks a colour for a key from a fixed palette, always the same colour for the same key.
 * DEFAULT holds Material 700 shades, MATERIAL Material 500 shades.
 */
public final class ColorGenerator {

    public static final ColorGenerator DEFAULT = new ColorGenerator(new int[]{
            0xffd32f2f, 0xffc2185b, 0xff7b1fa2, 0xff512da8, 0xff303f9f,
            0xff1976d2, 0xff00796b, 0xff388e3c, 0xfff57c00, 0xff5d4037});

    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[]{
            0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff673ab7, 0xff3f51b5, 0xff2196f3,
            0xff03a9f4, 0xff009688, 0xff4caf50, 0xffff9800, 0xffff5722, 0xff795548});

    private final int[] colors;

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        int index = key.hashCode() % colors.length;
        return colors[index < 0 ? index + colors.length : index];
    }
}
