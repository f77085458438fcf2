/*
 * Thin static facade that forwards interstitial loading (tagged "Fail") and on-create display to
 * AllInterstitialAdPriority0, and holds ad settings shared across the app.
 */
package com.ixmenex.electodrumpads.fb;

import android.content.Context;

public class AllAdsKeyPlace {
    public static String TestDeviceFB = "";
    public static String giftPakageName = "";
    public static String TestDeviceID = "";

    /**
     * ShowInterstitialAd shows the native-ad dialog only when this equals 1; closing that dialog
     * by button or back key sets it back to 0.
     */
    public static int NativeAddLoaded = 0;

    public static void LoadInterstitialAds(Context mCtx) {
        AllInterstitialAdPriority0.LoadInterstitialAd(mCtx, "Fail");
    }

    public static void ShowInterstitialAdsOnCreate(Context ctx) {
        AllInterstitialAdPriority0.ShowAdsOnCreate(ctx);
    }

}
