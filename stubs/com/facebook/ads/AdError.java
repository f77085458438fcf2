// Stand-in for the Facebook Audience Network SDK (an ad service): why a load gave no ad.
package com.facebook.ads;

public class AdError {
    private final int errorCode;

    AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
