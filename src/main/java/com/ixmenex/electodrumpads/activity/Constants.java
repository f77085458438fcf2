package com.ixmenex.electodrumpads.activity;

public class Constants {
    /** Every this many starts, MainActivity shows the upgrade dialog. */
    public static final int ShowUpgradeAfter = 5;
    /** MainActivity.AdEventTriggered counts events up to this number, then starts again at 0. */
    public static final int ShowAdAfterEvents = 4;

    public static final String UPGRADE_TITLE = "Upgrade";
    public static final String UPGRADE_TEXT = "Upgrade to the full version of the app.";
    public static final String UPGRADE_BUTTON = "Upgrade";
    public static final String UPGRADE_CANCEL_BUTTON = "Later";
    public static final String UPGRADE_URL = "market://details?id=YOUR_UPGRADE_PACKAGE_ID";
}
