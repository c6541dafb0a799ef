// Stand-in for the AdMob SDK class of the same name: a full-screen ad that is never loaded, so never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * There is no ad network here: nothing is loaded and the listener is not called (a caller
     * that retries from onAdFailedToLoad would otherwise loop forever).
     */
    public void loadAd(AdRequest request) {
    }

    /** Always false: no ad is ever ready. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing is loaded, so there is nothing to show. */
    public void show() {
    }
}
