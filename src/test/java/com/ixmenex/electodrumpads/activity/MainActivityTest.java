/*
 * Drives MainActivity under Robolectric through its user paths: pad playback, edit mode, the Edit
 * Pad dialog, Drum Setup, saving and loading presets, persistence across starts, the upgrade
 * prompt, More Apps and Back. The static helpers start the activity and drain the main looper,
 * find pads by their lblN ids, and tap rows of the Settings popup. Other helpers press dialog
 * buttons, build single or multi-finger touches, and read the private SoundPool by reflection. The
 * layout lives in DrumConfig's static fields and the STATE preferences, so a test that needs a
 * known layout writes currentSettings before calling start().
 */
package com.ixmenex.electodrumpads.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixmenex.electodrumpads.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are the row positions of Setup, Load, Save and More Apps in the Settings popup, the
     * order menu() taps them in.
     */
    private static final int SETUP = 0, LOAD = 1, SAVE = 2, MORE = 3;

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks queued on the main looper during setup, so assertions see their effects.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences state() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("STATE", Context.MODE_PRIVATE);
    }

    static TextView pad(MainActivity activity, int number) {
        // Looks the pad up by resource name, because pads are lbl1 to lbl20; this lets tests loop
        // over pad numbers.
        return (TextView) activity.findViewById(activity.getResources().getIdentifier("lbl" + number, "id", activity.getPackageName()));
    }

    /** Taps a menu item of the Settings popup. */
    static void menu(MainActivity activity, int position) {
        activity.findViewById(R.id.btnsetting).performClick();
        // QuickAction.show builds a new vertical list of TextViews on each tap, so the latest
        // popup's content holds the rows in menu order.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.getChildAt(position).performClick();
        idle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** A touch at the middle of a pad, in MainLayout's coordinates; pointer 1 is a second finger. */
    static void touch(MainActivity activity, int number, int pointer) {
        TextView pad = pad(activity, number);
        // x uses the pad's left alone, which takes its parent row to start at MainLayout's left
        // edge. y adds the parent row's top, because the pad's top is measured within that row.
        float x = pad.getLeft() + pad.getWidth() / 2f, y = ((View) pad.getParent()).getTop() + pad.getTop() + pad.getHeight() / 2f;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[pointer + 1];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[pointer + 1];
        for (int i = 0; i <= pointer; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            // Pointers below the touched one sit at (1, 1), so only the last pointer lands on the
            // pad. For example, pointer 1 gives two pointers: the first at (1, 1) and the second
            // at the pad's centre.
            points[i].x = i == pointer ? x : 1;
            points[i].y = i == pointer ? y : 1;
        }
        // A second finger needs ACTION_POINTER_DOWN with the pointer's index shifted into the
        // action. For pointer 1 that is ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT),
        // which marks index 1 as the new pointer.
        int action = pointer == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | (pointer << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        activity.findViewById(R.id.MainLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pointer + 1, ids, points, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    static ShadowSoundPool pool(MainActivity activity) throws Exception {
        // mSoundPool is private, so reflection reads it to reach the shadow, which records each
        // play with its left and right volumes.
        Field field = MainActivity.class.getDeclaredField("mSoundPool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(activity));
    }

    static int drawable(View view) {
        // Gives the drawable resource a view's background was created from, so colours and icons
        // can be compared by resource id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startShowsPresetOneAndLoadsItsLibrary() {
        MainActivity activity = start();
        for (int i = 1; i <= 20; i++) {
            assertEquals(View.VISIBLE, pad(activity, i).getVisibility());
            assertEquals(String.format("%02d ", i) + SoundLibrary.PatchName[i - 1], pad(activity, i).getText().toString());
        }
        assertEquals(R.drawable.pad_blue, drawable(pad(activity, 1)));
        for (int id : SoundLibrary.SoundIDMap)
            assertTrue(id > 0);
    }

    @Test
    public void touchesPlayTheirPadsWithVolumeAndPan() throws Exception {
        // This layout has two visible pads. Pad 1 is Kick 1 at pan 20, volume 100, colour 1; pad 2
        // is patch 3 (Rim Shot) at pan 90, volume 50, colour 2; pads 3 and up are hidden.
        state().edit().putString("currentSettings", "2x0,0x20x100x1,3x90x50x2").commit();
        MainActivity activity = start();
        assertEquals(View.GONE, pad(activity, 3).getVisibility());

        touch(activity, 1, 0);
        ShadowSoundPool.Playback first = pool(activity).getResourcePlaybacks(R.raw.std_kick1).get(0);
        // Pan 20 at volume 100 gives left 1.0 and right 0.4: the side away from the pan is scaled
        // by pan / 50, here 20 / 50 = 0.4.
        assertEquals(1f, first.leftVolume, 0.001f);
        assertEquals(0.4f, first.rightVolume, 0.001f);

        touch(activity, 2, 1);
        ShadowSoundPool.Playback second = pool(activity).getResourcePlaybacks(R.raw.std_rimshot).get(0);
        // Pan 90 at volume 50 keeps the right at 0.5 and scales the left to 0.5 × (100 − 90) / 50
        // = 0.1.
        assertEquals(0.1f, second.leftVolume, 0.001f);
        assertEquals(0.5f, second.rightVolume, 0.001f);
        // Pad 2 uses stream slot 1 (StreamMapIndex is the pad number minus one), and that slot now
        // holds the started stream.
        assertTrue(SoundLibrary.StreamID[1] != 0);

        touch(activity, 1, 0);
        // Touching the pad again plays the kick a second time instead of being ignored, so there
        // are two playbacks.
        assertEquals(2, pool(activity).getResourcePlaybacks(R.raw.std_kick1).size());
    }

    @Test
    public void editButtonTogglesEditMode() {
        MainActivity activity = start();
        View edit = activity.findViewById(R.id.btnedit);
        edit.performClick();
        assertEquals("Edit Mode On", ShadowToast.getTextOfLatestToast());
        // Edit mode switches the button to the iconplay drawable and animates the pads; a second
        // tap restores iconedit and clears the animation.
        assertEquals(R.drawable.iconplay, drawable(edit));
        assertNotNull(pad(activity, 1).getAnimation());

        edit.performClick();
        assertEquals("Play Mode On", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.iconedit, drawable(edit));
        assertNull(pad(activity, 1).getAnimation());
    }

    @Test
    public void editPadChangesItsSettings() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.btnedit).performClick();
        // In edit mode, touching a pad opens its Edit Pad dialog instead of playing it.
        touch(activity, 3, 0);
        AlertDialog dialog = dialog();
        assertEquals("Edit Pad 3", shadowOf(dialog).getTitle().toString());
        Spinner sound = dialog.findViewById(R.id.cmbDSSound);
        // Pad 3 of the default layout uses patch index 2, so the Sound spinner starts at position
        // 2.
        assertEquals(2, sound.getSelectedItemPosition());
        assertEquals("Volume: 100%", ((TextView) dialog.findViewById(R.id.lblDSVol)).getText().toString());

        ((SeekBar) dialog.findViewById(R.id.seekDSVol)).setProgress(80);
        ((SeekBar) dialog.findViewById(R.id.seekDSPan)).setProgress(30);
        assertEquals("Volume: 80%", ((TextView) dialog.findViewById(R.id.lblDSVol)).getText().toString());
        // Seek bar value 30 reads L40, i.e. 50 − 30 = 40 to the left of the centre at 50.
        assertEquals("Pan: L40", ((TextView) dialog.findViewById(R.id.lblDSPan)).getText().toString());
        sound.setSelection(5);
        ((Spinner) dialog.findViewById(R.id.cmbDSColour)).setSelection(8);
        // Preview plays the spinner's current patch, position 5, which is Snare 2, before anything
        // is saved.
        dialog.findViewById(R.id.btnDSPreview).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(pool(activity).wasResourcePlayed(R.raw.std_snare2));

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("03 Snare 2", pad(activity, 3).getText().toString());
        assertEquals(R.drawable.pad_red, drawable(pad(activity, 3)));
        // Pad 3's entry reads 5x30x80x8: patch 5, pan 30, volume 80, colour 8 (shown as pad_red).
        // The 20x0 header shows that the pad count and library are unchanged.
        assertTrue(DrumConfig.SaveSetting().startsWith("20x0,0x50x100x1,1x50x100x1,5x30x80x8,3x"));
    }

    @Test
    public void drumSetupSetsPadCountAndLibrary() throws Exception {
        MainActivity activity = start();
        menu(activity, SETUP);
        AlertDialog dialog = dialog();
        assertEquals("Drum Setup", shadowOf(dialog).getTitle().toString());
        Spinner pads = dialog.findViewById(R.id.cmbPSPads);
        // The list counts down from "20 Pads" at position 0, so position p means 20 − p pads;
        // position 8 gives 12 pads.
        assertEquals("20 Pads", pads.getSelectedItem());
        pads.setSelection(8);
        ((Spinner) dialog.findViewById(R.id.cmbPSEffect)).setSelection(1);
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(View.VISIBLE, pad(activity, 12).getVisibility());
        assertEquals(View.GONE, pad(activity, 13).getVisibility());
        touch(activity, 1, 0);
        assertTrue(pool(activity).wasResourcePlayed(R.raw.verb_kick1));
    }

    @Test
    public void savePresetNamesTheSlot() {
        MainActivity activity = start();
        // The named save uses its own name. With an empty name, slot position 6 becomes "User
        // Preset 7", while slot 0 keeps "All Drums".
        String[] expected = { "Saved As My Kit", "Saved As User Preset 7", "Saved As All Drums" };
        int[] slots = { 5, 6, 0 };
        for (int i = 0; i < 3; i++) {
            menu(activity, SAVE);
            AlertDialog dialog = dialog();
            ((Spinner) dialog.findViewById(R.id.cmbSSlot)).setSelection(slots[i]);
            ((EditText) dialog.findViewById(R.id.txtSName)).setText(i == 0 ? "My Kit" : "");
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
        }
        menu(activity, LOAD);
        CharSequence[] names = shadowOf(dialog()).getItems();
        // The Load list labels each slot as "P", then the slot position plus one, a colon and the
        // preset name.
        assertEquals("P6: My Kit", names[5].toString());
        assertEquals("P7: User Preset 7", names[6].toString());
        assertEquals("P1: All Drums", names[0].toString());
    }

    @Test
    public void loadPresetRefusesEmptySlotsAndLoadsOthers() {
        MainActivity activity = start();
        menu(activity, LOAD);
        // Item 7 (P8) has no saved preset, so confirming it only shows the empty-preset toast.
        shadowOf(dialog()).clickOnItem(7);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Empty preset selected!", ShadowToast.getTextOfLatestToast());

        menu(activity, LOAD);
        shadowOf(dialog()).clickOnItem(1);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Slot 1 (P2) holds the Standard Kit: 18 pads, with pad 1 set to Hi-Hat Closed.
        assertEquals("Loading Standard Kit", ShadowToast.getTextOfLatestToast());
        assertEquals("01 Hi-Hat Closed", pad(activity, 1).getText().toString());
        assertEquals(View.VISIBLE, pad(activity, 18).getVisibility());
        assertEquals(View.GONE, pad(activity, 19).getVisibility());
    }

    @Test
    public void settingsPersistAcrossStarts() {
        // The first activity saves to slot 8 and sets 20 − 10 = 10 pads, then is destroyed; the
        // second start must read both back from preferences.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        menu(first.get(), SAVE);
        ((Spinner) dialog().findViewById(R.id.cmbSSlot)).setSelection(8);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        menu(first.get(), SETUP);
        ((Spinner) dialog().findViewById(R.id.cmbPSPads)).setSelection(10);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        first.pause().stop().destroy();

        MainActivity second = start();
        assertEquals(View.VISIBLE, pad(second, 10).getVisibility());
        assertEquals(View.GONE, pad(second, 11).getVisibility());
        menu(second, LOAD);
        assertEquals("P9: User Preset 9", shadowOf(dialog()).getItems()[8].toString());
        // The preset keeps the 20-pad layout it was saved with, from before the pad count changed.
        assertTrue(state().getString("pre9", "").startsWith("20x0,"));
    }

    @Test
    public void everyFifthStartOffersTheUpgrade() {
        // Starts 1 to 4 show no dialog; the fifth start, a multiple of ShowUpgradeAfter, shows the
        // upgrade prompt.
        for (int i = 1; i < Constants.ShowUpgradeAfter; i++) {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            assertNull(dialog());
        }
        MainActivity activity = start();
        assertEquals(Constants.UPGRADE_TEXT, shadowOf(dialog()).getMessage().toString());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Confirming the prompt opens UPGRADE_URL with ACTION_VIEW.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Constants.UPGRADE_URL, intent.getDataString());
    }

    @Test
    public void moreAppsOpensTheMakersPage() {
        MainActivity activity = start();
        menu(activity, MORE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // More Apps opens a market search for the publisher's apps.
        assertEquals("market://search?q=pub:Example+Publisher", intent.getDataString());
    }

    @Test
    public void backLeavesTheApp() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void presetStringsRoundTripAndHiddenPadsKeepTheirSettings() {
        // One run of setup writes the five built-in presets pre1 to pre5 into preferences. Each
        // must survive LoadSetting followed by SaveSetting unchanged.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        for (int slot = 1; slot <= 5; slot++) {
            String preset = state().getString("pre" + slot, null);
            DrumConfig.LoadSetting(preset);
            assertEquals(preset, DrumConfig.SaveSetting());
        }
        String standardKit = state().getString("pre2", null);
        DrumConfig.LoadSetting(standardKit);
        assertEquals(18, DrumConfig.ButtonConfigs.size());
        assertEquals(18, DrumConfig.ButtonConfigs.get(17).PadNo);
        // Pad 18 sits at list position 17 and uses stream slot 17, one below its pad number.
        assertEquals(17, DrumConfig.ButtonConfigs.get(17).StreamMapIndex);
        // Lowering NoPads to 3 and reloading the saved string shows 3 pads, but the string still
        // carries all 18 entries.
        DrumConfig.NoPads = 3;
        DrumConfig.LoadSetting(DrumConfig.SaveSetting());
        assertEquals(3, DrumConfig.ButtonConfigs.size());
        // Raising NoPads back to 18 restores the Standard Kit string exactly, with pad 17 still
        // set to Clap.
        DrumConfig.NoPads = 18;
        DrumConfig.LoadSetting(DrumConfig.SaveSetting());
        assertEquals(standardKit, DrumConfig.SaveSetting());
        assertEquals("Clap", DrumConfig.ButtonConfigs.get(16).PatchName);
    }
}
