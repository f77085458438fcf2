// Stand-in for the Facebook core SDK's app events (an outside service): nothing is logged.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
