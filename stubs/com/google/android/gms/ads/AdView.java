// Stand-in for the AdMob SDK class of the same name: an empty banner container that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no ad network here, so nothing is loaded and the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
