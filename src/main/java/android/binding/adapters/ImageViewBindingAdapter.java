package android.binding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Writes a bound drawable into an ImageView.
 */
public class ImageViewBindingAdapter {

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
