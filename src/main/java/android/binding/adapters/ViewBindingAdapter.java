package android.binding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Writes a bound background into a View.
 */
public class ViewBindingAdapter {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
