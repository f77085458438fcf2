/*
 * Checks the Settings popup that QuickAction builds for MainActivity. It must have four rows,
 * titled Setup, Load, Save and More Apps, each with a left icon. Tapping the Save row must close
 * the popup and open the Save Preset dialog.
 */
package com.ixmenex.electodrumpads.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmenex.electodrumpads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuickActionTest {
    @Test
    public void settingsMenuListsItsItemsAndRunsTheTappedOne() {
        MainActivity activity = MainActivityTest.start();
        activity.findViewById(R.id.btnsetting).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        String[] titles = { "Setup", "Load", "Save", "More Apps" };
        assertEquals(titles.length, items.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            TextView item = (TextView) items.getChildAt(i);
            assertEquals(titles[i], item.getText().toString());
            // Index 0 of getCompoundDrawables is the left drawable, where show() places each
            // item's icon.
            assertNotNull(item.getCompoundDrawables()[0]);
        }

        items.getChildAt(2).performClick();
        MainActivityTest.idle();
        // The row's click handler dismisses the popup before it calls the menu listener.
        assertFalse(popup.isShowing());
        assertEquals("Save Preset", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
