package com.pritelor.birthdayreminder.cview;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer for a row of cards: the card in the centre is full size and, when scaling is
 * on, its neighbours shrink the further they are from the centre.
 */
public class CardTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    private final boolean scaleCards;

    public CardTransformer(boolean scaleCards) {
        this.scaleCards = scaleCards;
    }

    @Override
    public void transformPage(View page, float position) {
        if (scaleCards) {
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
