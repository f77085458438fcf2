// Stand-in for the Facebook Audience Network SDK (an ad service): draws a native banner ad as a
// plain grey block of the type's height.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_120
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        return block(context, 120);
    }

    static View block(Context context, int heightDp) {
        View view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinimumHeight((int) (heightDp * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
