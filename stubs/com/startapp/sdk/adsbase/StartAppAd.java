// Stand-in for the StartApp SDK (an ad service): an interstitial. The app's StartApp id is a
// placeholder, so a load always answers with no fill, and nothing is ever shown.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public void loadAd(AdEventListener listener) {
        answer(listener, false);
    }

    public boolean showAd(AdDisplayListener listener) {
        return false;
    }

    public void onBackPressed() {
    }
}
