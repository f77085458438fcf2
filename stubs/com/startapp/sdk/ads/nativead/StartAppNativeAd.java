// Stand-in for the StartApp SDK (an ad service): native ads. The app's StartApp id is a
// placeholder, so a load answers with no fill, unless a test's own call sets an ad to fill with.
package com.startapp.sdk.ads.nativead;

import android.content.Context;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    private static NativeAdDetails testFill;
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<NativeAdDetails>();

    public StartAppNativeAd(Context context) {
    }

    /** For tests only: loads from now on answer with this ad, or with no fill when it is null. */
    public static void setTestFill(NativeAdDetails ad) {
        testFill = ad;
    }

    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        nativeAds.clear();
        if (testFill != null)
            nativeAds.add(testFill);
        answer(listener, testFill != null);
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
