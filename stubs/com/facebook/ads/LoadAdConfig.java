// Stand-in for the Facebook Audience Network SDK (an ad service): a load request. It answers
// later on the main looper, as a network would: an ad when AdSettings' test fill is on, else
// error 1001 (no fill).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdConfig<L extends AdListener> {
    L listener;
    boolean loaded;

    public LoadAdConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }

    void answer(final Ad ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdSettings.fill) {
                    loaded = true;
                    listener.onAdLoaded(ad);
                } else {
                    listener.onError(ad, new AdError(1001));
                }
            }
        });
    }
}
