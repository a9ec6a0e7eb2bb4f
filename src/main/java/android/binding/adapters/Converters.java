package android.binding.adapters;

import android.content.res.ColorStateList;

/**
 * Turns bound values into the types the view setters take.
 */
public class Converters {

    public static ColorStateList convertColorToColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }
}
