package com.pritelor.birthdayreminder.imgtransitionlib;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The image view the layouts use for event photos; a plain ImageView.
 */
public class TransitionImageView extends AppCompatImageView {

    public TransitionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
