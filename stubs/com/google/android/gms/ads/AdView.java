/* Stand-in for the ad SDK, which no registry serves here: no ad is ever loaded or shown. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty view in place of the banner. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
    }

    /** Nothing is requested: there is no ad server here. */
    public void loadAd(AdRequest request) {
    }
}
