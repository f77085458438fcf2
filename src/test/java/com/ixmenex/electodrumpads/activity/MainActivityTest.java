package com.ixmenex.electodrumpads.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ixmenex.electodrumpads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsPresetOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("01 Kick 1", ((TextView) activity.findViewById(R.id.lbl1)).getText().toString());
    }
}
