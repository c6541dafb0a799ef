// Stand-in for the IronSource SDK class of the same name: interstitials that are never ready and never shown.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    public enum AD_UNIT { INTERSTITIAL }

    private IronSource() {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    /** There is no ad network here, so nothing is loaded. */
    public static void loadInterstitial() {
    }

    /** Not kept: no ad ever loads or shows, so the listener would never be called. */
    public static void setInterstitialListener(InterstitialListener listener) {
    }

    /** Always false: no interstitial is ever ready. */
    public static boolean isInterstitialReady() {
        return false;
    }

    public static void getInterstitialPlacementInfo(String placementName) {
    }

    public static void showInterstitial(String placementName) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
