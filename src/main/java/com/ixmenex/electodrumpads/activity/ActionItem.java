/*
 * Holds one QuickAction menu row: the id reported when it is tapped, the title shown, and an icon
 * that setIcon can replace after construction.
 */
package com.ixmenex.electodrumpads.activity;

import android.graphics.drawable.Drawable;

/** One entry of a QuickAction menu. */
public class ActionItem {
    final int actionId;
    final String title;
    Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
