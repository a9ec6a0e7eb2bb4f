/*
 * Measures as a normal ImageView, then makes the height equal the width. For example, a 300-wide
 * measure inside a 500-high space gives 300 by 300.
 */
package com.pritelor.birthdayreminder.cview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose height always equals its measured width.
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is ignored, so the result can be taller than the parent offers.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
