// Stand-in for the StartApp SDK (an ad service): one native ad's content.
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public class NativeAdDetails {
    private final String title;
    private final String description;
    private final float rating;
    private final Bitmap imageBitmap;

    /** For tests only: the content of a filled ad (see StartAppNativeAd.setTestFill). */
    public NativeAdDetails(String title, String description, float rating, Bitmap imageBitmap) {
        this.title = title;
        this.description = description;
        this.rating = rating;
        this.imageBitmap = imageBitmap;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public float getRating() {
        return rating;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    /** Clicks are not tracked here. */
    public void registerViewForInteraction(View view) {
    }
}
