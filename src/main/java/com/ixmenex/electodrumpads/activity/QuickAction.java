package com.ixmenex.electodrumpads.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup menu shown at an anchor view, one row per ActionItem (icon and title). A tap on a row
 * closes the popup and reports the row's position and action id to the listener.
 */
public class QuickAction {
    private final Context context;
    private final ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
    private OnActionItemClickListener listener;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public QuickAction(Context context) {
        this.context = context;
    }

    public void addActionItem(ActionItem action) {
        actionItems.add(action);
    }

    public ActionItem getActionItem(int index) {
        return actionItems.get(index);
    }

    public void EditActionItem(int index, ActionItem action) {
        actionItems.set(index, action);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Rows are made from the items on each show, so an edited item shows its new icon.
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        for (int i = 0; i < actionItems.size(); i++) {
            final int pos = i;
            final ActionItem item = actionItems.get(i);
            TextView row = new TextView(context);
            row.setText(item.title);
            row.setTextColor(Color.WHITE);
            row.setTextSize(18);
            row.setPadding(24, 16, 48, 16);
            row.setCompoundDrawablePadding(16);
            row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    listener.onItemClick(QuickAction.this, pos, item.actionId);
                }
            });
            list.addView(row);
        }
        popup.showAsDropDown(anchor);
    }
}
