package com.ixmenex.electodrumpads.activity;

import java.util.ArrayList;

/**
 * The current drum layout. A setting string is "NoPadsxLibraryNo" followed by one
 * ",PatchIndexxPanValuexVolumexColour" entry per pad; it holds every pad, hidden ones too, so a
 * raised pad count brings back their own settings.
 */
public class DrumConfig {
    public static int NoPads;
    public static int LibraryNo;
    /** The visible pads: the first NoPads entries, pad k at position k - 1. */
    public static ArrayList<ButtonConfig> ButtonConfigs = new ArrayList<ButtonConfig>();
    /** Every entry of the loaded string, the visible pads first. */
    private static ArrayList<ButtonConfig> AllPads = new ArrayList<ButtonConfig>();

    public static void LoadSetting(String setting) {
        String[] parts = setting.split(",");
        String[] header = parts[0].split("x");
        NoPads = Integer.parseInt(header[0]);
        LibraryNo = Integer.parseInt(header[1]);

        AllPads.clear();
        for (int i = 1; i < parts.length; i++) {
            String[] values = parts[i].split("x");
            ButtonConfig pad = new ButtonConfig();
            pad.ButtonNo = i;
            pad.PadNo = i;
            pad.StreamMapIndex = i - 1;
            pad.PatchIndex = Integer.parseInt(values[0]);
            pad.PanValue = Integer.parseInt(values[1]);
            pad.Volume = Integer.parseInt(values[2]);
            pad.Colour = Integer.parseInt(values[3]);
            pad.PatchName = SoundLibrary.PatchName[pad.PatchIndex];
            AllPads.add(pad);
        }
        ButtonConfigs.clear();
        ButtonConfigs.addAll(AllPads.subList(0, NoPads));
    }

    public static String SaveSetting() {
        StringBuilder setting = new StringBuilder(NoPads + "x" + LibraryNo);
        for (ButtonConfig pad : AllPads)
            setting.append(",").append(pad.PatchIndex).append("x").append(pad.PanValue).append("x").append(pad.Volume).append("x").append(pad.Colour);
        return setting.toString();
    }
}
