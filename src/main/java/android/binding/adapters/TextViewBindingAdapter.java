package android.binding.adapters;

import android.widget.TextView;

/**
 * Writes a bound text into a TextView.
 */
public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }
}
