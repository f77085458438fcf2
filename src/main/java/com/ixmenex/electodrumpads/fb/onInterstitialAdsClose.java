package com.ixmenex.electodrumpads.fb;

/** The action that runs once an interstitial is closed, or skipped when none is ready. */
public interface onInterstitialAdsClose {
    void onAdsClose();
}
