// Stand-in for the Facebook Audience Network SDK (an ad service): a full-screen ad. With no
// screen of its own, show reports the ad displayed and then dismissed, on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private LoadAdConfig<InterstitialAdListener> load;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<InterstitialAdListener>();
    }

    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        load = config;
        config.answer(this);
    }

    public boolean isAdLoaded() {
        return load.loaded;
    }

    public boolean show() {
        load.loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                load.listener.onInterstitialDisplayed(InterstitialAd.this);
                load.listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
