// Stand-in for the Facebook Audience Network SDK (an ad service). The app's ad ids are
// placeholders, so every load answers with no fill, unless a test's own call switches fill on.
package com.facebook.ads;

public class AdSettings {
    static boolean fill;

    public static void addTestDevice(String deviceIdHash) {
    }

    /** For tests only: loads from now on answer with an ad (true) or with no fill (false). */
    public static void setTestFill(boolean testFill) {
        fill = testFill;
    }
}
