// Stand-in for the Facebook Audience Network SDK (an ad service): a banner, a plain grey strip
// of the size's height.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (adSize.height * context.getResources().getDisplayMetrics().density));
    }

    public LoadAdConfig<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig<AdListener>();
    }

    public void loadAd(LoadAdConfig<AdListener> config) {
        config.answer(this);
    }
}
