// Stand-in for the Facebook Audience Network SDK (an ad service): a banner's height.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
