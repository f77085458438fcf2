/*
 * Shows a native ad as a full-screen dialog, with a Close button above the rendered ad. The
 * constructor requests an ad into the shared static nativeAd only when
 * AllAdsKeyPlace.NativeAddLoaded is not 1. A successful load sets that flag to 1 and calls the ads
 * listener; a failed load calls the listener's error method. Both listeners are called without a
 * null check, so callers set the ads listener right after construction and the close listener
 * before the dialog is shown. setAnimationEnable must come before the first show, because onCreate
 * reads it.
 */
package com.ixmenex.electodrumpads.fb;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixmenex.electodrumpads.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

/**
 * A full-screen dialog that shows the native ad as an interstitial. Creating it requests a native
 * ad into nativeAd unless one is already loaded (AllAdsKeyPlace.NativeAddLoaded is 1).
 */
public class NativeAdsInterstitialAds extends Dialog {
    public static NativeAd nativeAd;

    private boolean animationEnable;
    private OnAdsListener onAdsListener;
    private OnCloseListener onCloseListener;

    public interface OnAdsListener {
        void onAddLoadedListener();

        void onAddErrorListener();
    }

    public interface OnCloseListener {
        void onAdsCloseClick();
    }

    public NativeAdsInterstitialAds(Context context, int theme) {
        super(context, theme);
        // A flag of 1 means the static nativeAd already holds a loaded ad, so this dialog reuses
        // it instead of making another request.
        if (AllAdsKeyPlace.NativeAddLoaded != 1) {
            nativeAd = new NativeAd(context, Common.FB_Native_KEY);
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    onAdsListener.onAddErrorListener();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The flag is set before the listener is called, so any dialog created from
                    // then on skips the request.
                    AllAdsKeyPlace.NativeAddLoaded = 1;
                    onAdsListener.onAddLoadedListener();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }).build());
        }
    }

    public void setAnimationEnable(boolean animationEnable) {
        this.animationEnable = animationEnable;
    }

    public void setOnAdsListener(OnAdsListener onAdsListener) {
        this.onAdsListener = onAdsListener;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(getContext());
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseListener.onAdsCloseClick();
            }
        });
        content.addView(close);
        // Renders whatever ad the static nativeAd holds when the dialog is created, using the
        // library's HEIGHT_300 template.
        content.addView(NativeAdView.render(getContext(), nativeAd, NativeAdView.Type.HEIGHT_300));
        setContentView(content);
        // onCreate runs once per dialog, on its first show, so the slide-down animation plays only
        // that time.
        if (animationEnable)
            content.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slidedown));
    }
}
