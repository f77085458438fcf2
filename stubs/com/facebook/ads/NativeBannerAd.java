// Stand-in for the Facebook Audience Network SDK (an ad service): a native banner ad, drawn by
// NativeBannerAdView.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {
    public NativeBannerAd(Context context, String placementId) {
    }

    public LoadAdConfig<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<NativeAdListener>();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config) {
        config.answer(this);
    }
}
