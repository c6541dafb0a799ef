// Stand-in for the AdMob SDK class of the same name: ad callbacks with empty defaults (never called here).
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
