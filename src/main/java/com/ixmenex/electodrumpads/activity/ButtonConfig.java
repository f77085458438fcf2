package com.ixmenex.electodrumpads.activity;

/**
 * One pad's settings. Pan and volume run 0 to 100 (pan 50 is the centre), Colour indexes
 * MainActivity.ColourFile, and PatchIndex indexes SoundLibrary.PatchName.
 */
public class ButtonConfig {
    public int ButtonNo;
    public int PadNo;
    public int PatchIndex;
    public int Colour;
    public int SoundID;
    public int StreamMapIndex;
    public int Volume;
    public int PanValue;
    public String PatchName;
}
