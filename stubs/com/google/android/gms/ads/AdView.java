// Stand-in for Google Mobile Ads' banner AdView: a view for layout XML that, once an ad is
// "loaded", shows the plain placeholder text "Ad". Nothing is fetched or shown from a network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setGravity(Gravity.CENTER);
        setText("Ad");
    }
}
