package com.ixmenex.electodrumpads.activity;

import com.ixmenex.electodrumpads.R;

/**
 * The drum sounds. PatchName gives the pad count (lbl1..lblN) and the Drum Setup list; each
 * PatchFile array holds one raw sound per patch name for its library, in the same order.
 */
public class SoundLibrary {
    public static final int MaxStreams = 20;

    public static final String[] PatchName = { "Kick 1", "Kick 2", "Kick 3", "Rim Shot", "Snare 1", "Snare 2", "Snare 3", "Snare 4", "Clap", "Snap",
            "Hi-Hat Closed", "Hi-Hat Open", "Tom High", "Tom Mid", "Tom Low", "Hi-Hat Pedal", "Crash", "Ride", "Cowbell", "Shaker" };

    /** One name per library: DrumConfig.LibraryNo 0, 1 and 2. */
    public static final String[] EffectName = { "Standard", "Big Verb", "Dirty" };

    public static final int[] PatchFile0 = { R.raw.std_kick1, R.raw.std_kick2, R.raw.std_kick3, R.raw.std_rimshot, R.raw.std_snare1, R.raw.std_snare2,
            R.raw.std_snare3, R.raw.std_snare4, R.raw.std_clap, R.raw.std_snap, R.raw.std_hihat_closed, R.raw.std_hihat_open, R.raw.std_tom_high,
            R.raw.std_tom_mid, R.raw.std_tom_low, R.raw.std_hihat_pedal, R.raw.std_crash, R.raw.std_ride, R.raw.std_cowbell, R.raw.std_shaker };
    public static final int[] PatchFile1 = { R.raw.verb_kick1, R.raw.verb_kick2, R.raw.verb_kick3, R.raw.verb_rimshot, R.raw.verb_snare1, R.raw.verb_snare2,
            R.raw.verb_snare3, R.raw.verb_snare4, R.raw.verb_clap, R.raw.verb_snap, R.raw.verb_hihat_closed, R.raw.verb_hihat_open, R.raw.verb_tom_high,
            R.raw.verb_tom_mid, R.raw.verb_tom_low, R.raw.verb_hihat_pedal, R.raw.verb_crash, R.raw.verb_ride, R.raw.verb_cowbell, R.raw.verb_shaker };
    public static final int[] PatchFile2 = { R.raw.dirty_kick1, R.raw.dirty_kick2, R.raw.dirty_kick3, R.raw.dirty_rimshot, R.raw.dirty_snare1, R.raw.dirty_snare2,
            R.raw.dirty_snare3, R.raw.dirty_snare4, R.raw.dirty_clap, R.raw.dirty_snap, R.raw.dirty_hihat_closed, R.raw.dirty_hihat_open, R.raw.dirty_tom_high,
            R.raw.dirty_tom_mid, R.raw.dirty_tom_low, R.raw.dirty_hihat_pedal, R.raw.dirty_crash, R.raw.dirty_ride, R.raw.dirty_cowbell, R.raw.dirty_shaker };

    /** The SoundPool id of each patch in the current library, filled by MainActivity.LoadLibrary. */
    public static int[] SoundIDMap = new int[PatchName.length];

    /** The last stream started on each slot, one slot per pad; 0 means none yet. */
    public static int[] StreamID = new int[PatchName.length];
}
