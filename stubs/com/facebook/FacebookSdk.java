// Stand-in for the Facebook core SDK (an outside service): the calls the app makes, doing nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void setApplicationId(String applicationId) {
    }

    public static void sdkInitialize(Context context) {
    }
}
