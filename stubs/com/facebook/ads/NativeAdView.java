// Stand-in for the Facebook Audience Network SDK (an ad service): draws a native ad as a plain
// grey block of the type's height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        return NativeBannerAdView.block(context, 300);
    }
}
