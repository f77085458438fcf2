// Stand-in for the StartApp SDK (an ad service): any ad. A load answers later on the main looper,
// as a network would.
package com.startapp.sdk.adsbase;

import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class Ad {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    protected void answer(final AdEventListener listener, final boolean fill) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.onReceiveAd(Ad.this);
                } else {
                    errorMessage = "No fill";
                    listener.onFailedToReceiveAd(Ad.this);
                }
            }
        });
    }
}
