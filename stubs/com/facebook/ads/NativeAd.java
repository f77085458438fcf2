// Stand-in for the Facebook Audience Network SDK (an ad service): a native ad, drawn by
// NativeAdView.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
    }

    public LoadAdConfig<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<NativeAdListener>();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config) {
        config.answer(this, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
    }
}
