// Stand-in for the Facebook Audience Network SDK (an ad service): a native ad, drawn by
// NativeAdView.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private LoadAdConfig<NativeAdListener> load;

    public NativeAd(Context context, String placementId) {
    }

    public LoadAdConfig<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<NativeAdListener>();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config) {
        load = config;
        config.answer(this);
    }

    public boolean isAdLoaded() {
        return load.loaded;
    }

    public void destroy() {
        load.loaded = false;
    }
}
