/*
 * Runs the drum-pad screen. On creation it restores the pad configuration and ten preset slots
 * from SharedPreferences, loads the chosen sound library into a SoundPool and shows one labelled
 * pad for each DrumConfig button entry. One touch listener on the pad layout checks each touch
 * against the visible pads. It then plays the pad's sound with its volume and pan or, in edit
 * mode, opens a dialog to change that pad. The settings menu opens dialogs for pad count and
 * library, and for loading and saving presets; each change writes DrumConfig back into a setting
 * string and rebuilds the pads from that string. State is written back to preferences on stop and
 * on destroy.
 */
package com.ixmenex.electodrumpads.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmenex.electodrumpads.R;
import com.ixmenex.electodrumpads.exit.services.SettingService;
import com.ixmenex.electodrumpads.fb.AllAdsKeyPlace;
import com.ixmenex.electodrumpads.fb.Common;
import com.startapp.sdk.adsbase.StartAppAd;

public class MainActivity extends Activity{

	Activity activity;

	private static final String MoreAppsURL = "market://search?q=pub:Example+Publisher";
	/**
	 * Ad object whose back-press hook runs before the default back handling in onBackPressed.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Parallel to ColourName: a pad's Colour value and the colour spinner position both index
	 * these two arrays, so both must keep the same order and length.
	 */
	public static final Integer[] ColourFile = { R.drawable.pad_black, R.drawable.pad_blue, R.drawable.pad_green, R.drawable.pad_grey, R.drawable.pad_lightblue, R.drawable.pad_orange, R.drawable.pad_pink, R.drawable.pad_purple, R.drawable.pad_red, R.drawable.pad_yellow };
	public static final String[] ColourName = { "Black", "Blue", "Green", "Grey", "Light Blue", "Orange", "Pink", "Purple", "Red", "Yellow" };
	/**
	 * Toggled only through SwitchEditMode (the menu listener forces it to true first so the toggle
	 * lands on false); it decides whether a pad touch plays or edits, and whether extra fingers
	 * are handled at all.
	 */
	private Boolean IsEditMode = false;
	/**
	 * Index into DrumConfig.ButtonConfigs that the pad-edit Apply handler writes to, set from the
	 * pad's PadNo minus one when the dialog opens.
	 */
	private int currentEditPad = 0;
	
	private SoundPool mSoundPool;
	Toast mToast;
	
	/**
	 * Ten serialized pad setups, one per slot; an empty string marks a free slot, which the load
	 * dialog refuses to apply.
	 */
	private String[] presetSettings = { "", "", "", "", "", "", "", "", "", "" };
	/**
	 * Display names in the form "Pn: Name"; several handlers take the part after ": " as the bare
	 * name.
	 */
	private String[] presets = { "Preset 1", "Preset 2", "Preset 3", "Preset 4", "Preset 5", "Preset 6", "Preset 7", "Preset 8", "Preset 9", "Preset 10" };
	/**
	 * Serialized form of the active setup; SetupPads rebuilds the pads by parsing this string, so
	 * it must be refreshed from DrumConfig before each rebuild.
	 */
	private String currentSettings;
	/**
	 * Slot index shared by the load and save dialogs as their initial choice and as the fallback
	 * when no row was tapped.
	 */
	private int lastPresetSelection;
	/**
	 * Launch counter persisted across runs and reset to 0 each time the upgrade dialog is shown.
	 */
	private int lastUpgradePrompt;
	/**
	 * Counter of user actions, reset on every onCreate and never written to preferences.
	 */
	private int lastEventAd;

	Resources res;

	private final Handler refreshHandler = new Handler();
	private final Runnable refreshRunnable = new RefreshRunnable();
	
	/**
	 * IDs passed to ActionItem and matched again in MenuItemClickListener, so each value must be
	 * unique among the menu items.
	 */
	private static final int ActionLoad = 0;
	private static final int ActionSave = 1;
	private static final int ActionGridSize = 4;
	private static final int ActionMore = 5;
	private QuickAction SettingsMenu;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		startService(new Intent(this, SettingService.class));

		//_______Load Ads_______
		AllAdsKeyPlace.LoadInterstitialAds(this);
		AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
		Common.BannerFB(this, (RelativeLayout) findViewById(R.id.bannerAds));
		
		// One Toast is reused for every message, so a new message replaces the text on screen
		// instead of queuing another toast.
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		res = getResources();
		// Initial pool; LoadLibrary releases it and creates a fresh one, so there is always a pool
		// to release.
		mSoundPool = new SoundPool(SoundLibrary.MaxStreams, AudioManager.STREAM_MUSIC, 0);

		lastEventAd = 0;
		activity = this;
		
		//_______Quick Action Menu_______
		ActionItem actionGrid = new ActionItem(ActionGridSize, "Setup", getResources().getDrawable(R.drawable.iconlayout));
		ActionItem actionLoad = new ActionItem(ActionLoad, "Load", getResources().getDrawable(R.drawable.iconload));
		ActionItem actionSave = new ActionItem(ActionSave, "Save", getResources().getDrawable(R.drawable.iconsave));
		ActionItem actionMore = new ActionItem(ActionMore, "More Apps", getResources().getDrawable(R.drawable.icondownload));
		SettingsMenu = new QuickAction(this);
		SettingsMenu.addActionItem(actionGrid);
		SettingsMenu.addActionItem(actionLoad);
		SettingsMenu.addActionItem(actionSave);
		SettingsMenu.addActionItem(actionMore);
		SettingsMenu.setOnActionItemClickListener(new MenuItemClickListener());
		Button settingsButton = (Button) findViewById(R.id.btnsetting);
		settingsButton.setOnClickListener(new SettingsClickListener());

		// Button event handlers
		Button editButton = (Button) findViewById(R.id.btnedit);
		editButton.setOnClickListener(new EditClickListener());

		// Load Settings and Sound Library
		LoadSettings();
		LoadLibrary();
		SetupPads();

		RelativeLayout padLayout = (RelativeLayout) findViewById(R.id.MainLayout);
		// Touches are caught on the whole layout rather than on each pad, so a second finger
		// landing on another pad still reaches PressPadButton.
		padLayout.setOnTouchListener(new PadTouchListener());
		
		// Display upgrade dialog if limit reached
		lastUpgradePrompt++;
		if(lastUpgradePrompt >= Constants.ShowUpgradeAfter){
			lastUpgradePrompt = 0;
			ShowUpgradeDialog();
		}
	}

	private class RefreshRunnable implements Runnable{
		public void run(){

		}
	}
	
	@Override
	protected void onDestroy(){
		// Settings are saved before the pool is released; the order of these two calls does not
		// affect what is saved.
		SaveSettings();
		mSoundPool.release();
		super.onDestroy();
	}

	@Override
	protected void onStop(){
		// Saving here as well as in onDestroy keeps edits when the process is ended after stopping
		// without onDestroy running.
		SaveSettings();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
	
	private void SaveSettings(){
		// Keys are 1-based ("pre1".."pre10") while the arrays are 0-based.
		SharedPreferences settings = getSharedPreferences("STATE", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// currentSettings holds the setup as of the last ReloadPads or LoadSettings call, not a
		// fresh DrumConfig.SaveSetting result.
		editor.putString("currentSettings", currentSettings);

		editor.putString("pre1", presetSettings[0]);
		editor.putString("pre2", presetSettings[1]);
		editor.putString("pre3", presetSettings[2]);
		editor.putString("pre4", presetSettings[3]);
		editor.putString("pre5", presetSettings[4]);
		editor.putString("pre6", presetSettings[5]);
		editor.putString("pre7", presetSettings[6]);
		editor.putString("pre8", presetSettings[7]);
		editor.putString("pre9", presetSettings[8]);
		editor.putString("pre10", presetSettings[9]);

		editor.putString("pre1Name", presets[0]);
		editor.putString("pre2Name", presets[1]);
		editor.putString("pre3Name", presets[2]);
		editor.putString("pre4Name", presets[3]);
		editor.putString("pre5Name", presets[4]);
		editor.putString("pre6Name", presets[5]);
		editor.putString("pre7Name", presets[6]);
		editor.putString("pre8Name", presets[7]);
		editor.putString("pre9Name", presets[8]);
		editor.putString("pre10Name", presets[9]);

		editor.putInt("lastUpgradePrompt", lastUpgradePrompt);
		editor.putInt("lastPresetSel", lastPresetSelection);

		// commit() writes synchronously; its success flag is ignored.
		editor.commit();
	}

	private void LoadSettings(){
		SharedPreferences settings = getSharedPreferences("STATE", MODE_PRIVATE);

		// Slots 1 to 5 fall back to built-in setups, each a comma-separated list of x-separated
		// numbers that DrumConfig.LoadSetting parses.
		presetSettings[0] = settings.getString("pre1", "20x0,0x50x100x1,1x50x100x1,2x50x100x1,3x50x100x1,4x50x100x1,5x50x100x1,6x50x100x1,7x50x100x1,8x50x100x1,9x50x100x1,10x50x100x1,11x50x100x1,12x50x100x1,13x50x100x1,14x50x100x1,15x50x100x1,16x50x100x1,17x50x100x1,18x50x100x1,19x50x100x1");
		presetSettings[1] = settings.getString("pre2", "18x0,10x19x100x5,15x42x100x5,11x71x100x5,16x74x100x5,12x36x100x8,13x64x100x8,14x71x100x8,17x74x100x8,0x40x90x7,0x45x95x7,1x40x100x7,2x40x100x7,4x50x100x1,5x50x100x1,7x50x100x1,19x60x100x1,8x50x100x0,8x50x100x0,18x80x100x1,19x50x100x1");
		presetSettings[2] = settings.getString("pre3", "14x1,10x19x86x1,16x70x100x1,17x70x100x1,12x34x90x7,13x58x90x7,14x77x100x7,0x24x100x6,1x25x80x6,2x30x90x6,4x51x100x8,6x49x100x8,7x58x100x8,8x50x100x0,9x50x100x0,7x50x100x1,19x60x100x1,8x50x100x1,8x50x100x1,18x80x100x1,19x50x100x1");
		presetSettings[3] = settings.getString("pre4", "13x2,10x19x86x0,11x68x92x0,16x77x100x0,12x34x90x0,14x67x90x0,17x77x100x0,0x24x100x0,1x25x80x0,2x30x90x0,4x51x100x0,6x49x100x0,7x58x100x0,9x50x100x0,5x50x100x1,7x50x100x1,19x60x100x1,8x50x100x1,8x50x100x1,18x80x100x1,19x50x100x1");
		presetSettings[4] = settings.getString("pre5", "5x0,12x32x81x8,14x71x100x9,5x52x99x2,0x32x95x1,8x50x100x0,12x58x100x4,9x50x100x0,13x77x100x1,8x50x100x1,9x50x100x1,10x15x100x1,11x75x100x1,12x19x100x1,13x55x100x1,14x81x100x1,15x27x100x1,16x80x100x1,17x80x100x1,18x80x100x1,19x50x100x1");
		// Slots 6 to 10 default to empty, so they count as free until something is saved into
		// them.
		presetSettings[5] = settings.getString("pre6", "");
		presetSettings[6] = settings.getString("pre7", "");
		presetSettings[7] = settings.getString("pre8", "");
		presetSettings[8] = settings.getString("pre9", "");
		presetSettings[9] = settings.getString("pre10", "");

		presets[0] = settings.getString("pre1Name", "P1: All Drums");
		presets[1] = settings.getString("pre2Name", "P2: Standard Kit");
		presets[2] = settings.getString("pre3Name", "P3: Big Verb");
		presets[3] = settings.getString("pre4Name", "P4: Dirty Drums");
		presets[4] = settings.getString("pre5Name", "P5: Practice Pads");
		presets[5] = settings.getString("pre6Name", "P6: Empty");
		presets[6] = settings.getString("pre7Name", "P7: Empty");
		presets[7] = settings.getString("pre8Name", "P8: Empty");
		presets[8] = settings.getString("pre9Name", "P9: Empty");
		presets[9] = settings.getString("pre10Name", "P10: Empty");

		// With no stored active setup, the first preset's string (stored or default) becomes the
		// starting setup.
		currentSettings = settings.getString("currentSettings", presetSettings[0]);

		// Hidden Settings
		lastUpgradePrompt = settings.getInt("lastUpgradePrompt", 0);
		lastPresetSelection = settings.getInt("lastPresetSel", 0);

		// Populates DrumConfig, including LibraryNo, before onCreate calls LoadLibrary; SetupPads
		// parses the same string again afterwards.
		DrumConfig.LoadSetting(currentSettings);
	}

	/**
	 * Flips the mode, swaps the button icon and starts or stops the flashing on every visible pad;
	 * entering edit mode counts as an ad event, while leaving it does not.
	 */
	private void SwitchEditMode(Boolean ShowMessage){
		Button editButton = (Button) findViewById(R.id.btnedit);
		IsEditMode = !IsEditMode;
		if(IsEditMode == true){
			editButton.setBackgroundResource(R.drawable.iconplay);
			AdEventTriggered();
		}else
			editButton.setBackgroundResource(R.drawable.iconedit);

		// Show visual feedback that we are into Edit Mode
		for(int i = 1; i <= SoundLibrary.PatchName.length; i++){
			// Pad views are looked up by resource name "lbl1" to "lblN", N being the number of
			// patches, so the layout must contain one view per patch with those ids.
			TextView pad = (TextView) findViewById(res.getIdentifier("lbl" + Integer.toString(i), "id", getPackageName()));
			if(pad.getVisibility() == View.VISIBLE)
				FlashButton(pad, IsEditMode, 0.9f);
		}

		if(ShowMessage == true)
			ShowMessage(IsEditMode ? "Edit Mode On" : "Play Mode On");
	}


	private void SetupPads(){
		// Parses currentSettings afresh, so any DrumConfig change not first saved into
		// currentSettings is lost here.
		DrumConfig.LoadSetting(currentSettings);

		// Make sure all pads are hidden before loading
		for(int x = 1; x <= SoundLibrary.PatchName.length; x++)
			HidePad(x);

		// Only pads listed in ButtonConfigs are shown again; all other pads stay hidden from the
		// loop above.
		for(int i = 0; i < DrumConfig.ButtonConfigs.size(); i++)
			LoadPatch(DrumConfig.ButtonConfigs.get(i));
	}

	/**
	 * Rebuilds the pads from the current in-memory DrumConfig; pass true when LibraryNo may have
	 * changed, because sound IDs from the old pool are invalid once it is released.
	 */
	private void ReloadPads(Boolean ReloadLibrary){
		// Serializing first is what lets the edits made to DrumConfig survive the re-parse inside
		// SetupPads.
		currentSettings = DrumConfig.SaveSetting();

		if(ReloadLibrary)
			LoadLibrary();
		SetupPads();
	}

	private void HidePad(int Number){
		TextView pad = (TextView) findViewById(res.getIdentifier("lbl" + Integer.toString(Number), "id", getPackageName()));
		// The containing row is hidden as well so it takes no space; because SetupPads hides every
		// pad before showing the configured ones, a row ends up visible if any of its pads is
		// configured.
		pad.setVisibility(View.GONE);
		((LinearLayout)pad.getParent()).setVisibility(View.GONE);
	}

	private void LoadPatch(ButtonConfig patchConfig){
		// Shows the pad and its row, captions it with PadNo padded to two digits (PadNo 7 gives
		// "07 " plus the patch name, 12 stays "12") and copies the pool sound ID for its
		// PatchIndex, which requires LoadLibrary to have run.
		TextView pad = (TextView) findViewById(res.getIdentifier("lbl" + Integer.toString(patchConfig.ButtonNo), "id", getPackageName()));
		pad.setVisibility(View.VISIBLE);
		((LinearLayout)pad.getParent()).setVisibility(View.VISIBLE);

		// Set button caption with leading zeros
		pad.setText(String.format("%2s", Integer.toString(patchConfig.PadNo)).replace(" ", "0") + " " + patchConfig.PatchName);
		// Colour must be a valid index into ColourFile, 0 to 9.
		pad.setBackgroundResource(ColourFile[patchConfig.Colour]);
		patchConfig.SoundID = SoundLibrary.SoundIDMap[patchConfig.PatchIndex];
	}

	/**
	 * x and y are relative to the main layout; every visible configured pad whose box contains the
	 * point, edges included, is played or edited, with no stop after the first match.
	 */
	private void PressPadButton(float x, float y){

		for(int i = 0; i < DrumConfig.ButtonConfigs.size(); i++){
			ButtonConfig p = DrumConfig.ButtonConfigs.get(i);
			TextView pad = (TextView) findViewById(res.getIdentifier("lbl" + Integer.toString(p.ButtonNo), "id", getPackageName()));
			if(pad.getVisibility() == View.VISIBLE){
				// A pad's top is relative to its row, so the row's top is added to get layout
				// coordinates; left is taken from the pad alone.
				float secondaryTop = ((LinearLayout)pad.getParent()).getTop();
				float top = secondaryTop + pad.getTop();
				float left = pad.getLeft();

				if((left <= x) && ((left + pad.getWidth()) >= x)
						&& (top <= y) && ((top + pad.getHeight()) >= y)){

					if(IsEditMode == true)
						EditPad(p);
					else
						PlayPad(p);
				}
			}
		}
	}

	private void PlayPad(ButtonConfig patchConfig){
		PlaySound(patchConfig.SoundID, patchConfig.StreamMapIndex, patchConfig.PanValue, patchConfig.Volume);
	}

	/**
	 * Volume is a percentage and PanValue runs from 0 (full left) through 50 (centre) to 100 (full
	 * right); only the side away from the pan is reduced.
	 */
	private void PlaySound(int sound, int streamMap, int PanValue, int volume){
		// For example, volume 80 gives a base of 0.8.
		float baseVolume = volume / 100F;

		// Calculate pan
		float rightVolume;
		float leftVolume;
		// PanValue 75 gives left = 0.8 × (100 + (50 − 75) × 2) / 100 = 0.4 and right = 0.8;
		// PanValue 0 gives right = 0 and left = 0.8.
		if(PanValue > 50)
			leftVolume = baseVolume * ((100 + ((50 - PanValue) * 2)) / 100F);
		else
			leftVolume = baseVolume * (100F / 100F);
		if(PanValue < 50)
			rightVolume = baseVolume * ((100 + ((PanValue - 50) * 2)) / 100F);
		else
			rightVolume = baseVolume * (100F / 100F);

		try{
			// Each stream slot remembers its last playing stream, and a new hit on the same slot
			// stops it first, so pads sharing a StreamMapIndex cut each other off.
			if(SoundLibrary.StreamID[streamMap] != 0){
				mSoundPool.stop(SoundLibrary.StreamID[streamMap]);
			}
			// Priority 1, no looping, normal rate; any exception, such as an out-of-range slot, is
			// swallowed and leaves the pad silent.
			SoundLibrary.StreamID[streamMap] = mSoundPool.play(sound, leftVolume, rightVolume, 1, 0, 1);
		}catch (Exception e){
		}
	}

	/**
	 * Stores the tapped row index as a tag on the dialog's list view, where the Load button's
	 * handler reads it back.
	 */
	class PresetSelectListener implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which){
			((AlertDialog)dialog).getListView().setTag(which);
		}
	}

	// Ok Button Click Handler For Load Preset Dialog
	class LoadPresetOkListener implements DialogInterface.OnClickListener{
		/**
		 * Reads the chosen slot, falling back to lastPresetSelection when no row was tapped, and
		 * loads it unless it is empty. The message strips the "Pn: " prefix, so "P2: Standard Kit"
		 * shows as "Loading Standard Kit".
		 */
		public void onClick(DialogInterface dialog, int which){
			Integer selectedSlot;
			try{
				// The tag is null when the user pressed Load without tapping a row; the
				// pre-checked row is then lastPresetSelection, so the fallback below matches what
				// was shown.
				selectedSlot = (Integer) ((AlertDialog)dialog).getListView().getTag();
			}catch (Exception e){
				selectedSlot = lastPresetSelection;
			}
			if(selectedSlot == null)
				selectedSlot = lastPresetSelection;

			// Close dialog
			dialog.dismiss();

			// Avoid loading empty slot
			if("".equals(presetSettings[selectedSlot])){
				ShowMessage("Empty preset selected!");
				return;
			}

			// If current settings are different, load slot

			if(currentSettings != presetSettings[selectedSlot]){
				// The name follows the "Pn: " prefix.
				ShowMessage("Loading " + presets[selectedSlot].substring(presets[selectedSlot].indexOf(": ") + 2));
				DrumConfig.LoadSetting(presetSettings[selectedSlot]);
				// The library is reloaded because a preset can name a different LibraryNo;
				// ReloadPads also re-serializes DrumConfig into currentSettings.
				ReloadPads(true);
				// Only a load that is applied updates the remembered slot; an empty slot leaves it
				// unchanged.
				lastPresetSelection = selectedSlot;

				AdEventTriggered();
			}
		}
	}

	// Cancel Button Click Handler For Load Preset Dialog
	class LoadPresetCancelListener implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which){
			dialog.dismiss();
		}
	}

	// Cancel Button Click Handler For Save Preset Dialog
	class SavePresetCancelListener implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which){
			dialog.dismiss();
		}
	}

	// Drum Setup Dialog (number of pads and sound library)
	private void SelectGridSize(){
		// Pad counts are listed from most to fewest: with N patches, position 0 is "N Pads" and
		// position N − 1 is "1 Pads", so a count and a position convert by subtracting from N.
		String[] grids = new String[SoundLibrary.PatchName.length];

		// We have to create the list in reverse
		for(int x = SoundLibrary.PatchName.length; x >= 1; x--)
			grids[SoundLibrary.PatchName.length - x] = Integer.toString(x) + " Pads";

		// Load the Dialog
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Drum Setup");
		dialog.setIcon(R.drawable.iconlayoutw);
		LayoutInflater inflater = getLayoutInflater();
		final View padsettingsView = inflater.inflate(R.layout.pad_settings, null);

		Spinner spinner = ((Spinner)padsettingsView.findViewById(R.id.cmbPSPads));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, grids);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// For example, with 20 patches and NoPads 18 the spinner starts at position 2, "18 Pads".
		spinner.setSelection(SoundLibrary.PatchName.length - DrumConfig.NoPads);

		spinner = ((Spinner)padsettingsView.findViewById(R.id.cmbPSEffect));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SoundLibrary.EffectName);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(DrumConfig.LibraryNo);

		dialog.setView(padsettingsView);
		dialog.setPositiveButton("Apply", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				// Apply converts the position back with the same subtraction and does nothing if
				// neither the count nor the library changed; otherwise it rebuilds with a library
				// reload.
				dialog.dismiss();

				// Retrieve current selected settings
				int totalPads = SoundLibrary.PatchName.length - ((Spinner)padsettingsView.findViewById(R.id.cmbPSPads)).getSelectedItemPosition();
				int newLibrary = ((Spinner)padsettingsView.findViewById(R.id.cmbPSEffect)).getSelectedItemPosition();

				// Changes make sense?
				if((DrumConfig.NoPads == totalPads) && (DrumConfig.LibraryNo == newLibrary))
					return;

				// Load changes into active session
				DrumConfig.NoPads = totalPads;
				DrumConfig.LibraryNo = newLibrary;

				// Reload pads
				ReloadPads(true);
			}
		});
		dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
			}
		});

		AlertDialog d = dialog.create();
		d.show();
	}

	// Pad Edit Dialog
	private void EditPad(final ButtonConfig patchConfig){
		// Builds a dialog filled with the pad's sound, colour, volume and pan; Apply writes the
		// slider and spinner values into DrumConfig and rebuilds the pads without reloading the
		// library.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// The Apply handler writes to ButtonConfigs at this index rather than to patchConfig
		// directly.
		currentEditPad = patchConfig.PadNo - 1;
		dialog.setTitle("Edit Pad " + Integer.toString(patchConfig.PadNo));
		dialog.setIcon(R.drawable.iconeditw);
		LayoutInflater inflater = getLayoutInflater();
		final View dialogsettingsView = inflater.inflate(R.layout.dialog_settings, null);

		// Load all sounds
		Spinner spinner = ((Spinner)dialogsettingsView.findViewById(R.id.cmbDSSound));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SoundLibrary.PatchName);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(patchConfig.PatchIndex);

		// Load all colours
		spinner = ((Spinner)dialogsettingsView.findViewById(R.id.cmbDSColour));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ColourName);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(patchConfig.Colour);

		// Setup current volume setting
		SeekBar volSlider = (SeekBar)dialogsettingsView.findViewById(R.id.seekDSVol);
		// The sliders use the same 0 to 100 ranges that PlaySound expects for volume and pan.
		volSlider.setProgress(patchConfig.Volume);
		TextView volLabel = (TextView)dialogsettingsView.findViewById(R.id.lblDSVol);
		volLabel.setText(getVolumeText(patchConfig.Volume));

		// Setup current pan setting
		SeekBar panSlider = (SeekBar)dialogsettingsView.findViewById(R.id.seekDSPan);
		panSlider.setProgress(patchConfig.PanValue);
		TextView panLabel = (TextView)dialogsettingsView.findViewById(R.id.lblDSPan);
		panLabel.setText(getPanText(patchConfig.PanValue));

		// Handle Sound Preview button
		((Button)dialogsettingsView.findViewById(R.id.btnDSPreview)).setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent ev){
				// Reacting only to ACTION_DOWN plays one preview per press, and returning false
				// lets other touch actions through.
				if(ev.getAction() != MotionEvent.ACTION_DOWN)
					return false;

				int volumeLevel = ((SeekBar)dialogsettingsView.findViewById(R.id.seekDSVol)).getProgress();

				// The preview passes the spinner position plus one as the sound ID instead of
				// reading SoundIDMap, and always uses stream slot 0, so it stops whatever last
				// played on slot 0.
				PlaySound((((Spinner)dialogsettingsView.findViewById(R.id.cmbDSSound)).getSelectedItemPosition() + 1), 0, ((SeekBar)dialogsettingsView.findViewById(R.id.seekDSPan)).getProgress(), volumeLevel);
				return true;
			}
		});

		// Handle volume label
		volSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
				((TextView)dialogsettingsView.findViewById(R.id.lblDSVol)).setText(getVolumeText(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar){
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar){
			}
		});
		// Handle pan label
		panSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
				((TextView)dialogsettingsView.findViewById(R.id.lblDSPan)).setText(getPanText(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar){
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar){
			}
		});

		dialog.setView(dialogsettingsView);
		dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("Apply", new DialogInterface.OnClickListener(){
			// Only DrumConfig is changed here; the new patch's pool ID is picked up when SetupPads
			// calls LoadPatch, which is why no library reload is needed.
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();

				// Retrieve current values
				int newVolume = ((SeekBar)dialogsettingsView.findViewById(R.id.seekDSVol)).getProgress();
				int newPan = ((SeekBar)dialogsettingsView.findViewById(R.id.seekDSPan)).getProgress();
				int newPatch = ((Spinner)dialogsettingsView.findViewById(R.id.cmbDSSound)).getSelectedItemPosition();
				int newColour = ((Spinner)dialogsettingsView.findViewById(R.id.cmbDSColour)).getSelectedItemPosition();

				// Save new values
				DrumConfig.ButtonConfigs.get(currentEditPad).Volume = newVolume;
				DrumConfig.ButtonConfigs.get(currentEditPad).PanValue = newPan;
				DrumConfig.ButtonConfigs.get(currentEditPad).PatchIndex = newPatch;
				DrumConfig.ButtonConfigs.get(currentEditPad).Colour = newColour;

				// Reload pads
				ReloadPads(false);

				// An applied pad edit counts as one ad event; cancelling does not.
				AdEventTriggered();
			}
		});

		AlertDialog d = dialog.create();
		d.show();
	}

	/**
	 * Text, title, buttons and target link all come from Constants; the positive button opens that
	 * link with an ACTION_VIEW intent.
	 */
	public void ShowUpgradeDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Constants.UPGRADE_TEXT);
		builder.setTitle(Constants.UPGRADE_TITLE).setPositiveButton(Constants.UPGRADE_BUTTON, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id){
				// Open the upgrade link
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.UPGRADE_URL)));
			}
		}).setNegativeButton(Constants.UPGRADE_CANCEL_BUTTON, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id){
				// do nothing
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	class PadTouchListener implements View.OnTouchListener{
		/**
		 * Handles the first finger (ACTION_DOWN) in both modes, but further fingers
		 * (ACTION_POINTER_DOWN) only in play mode, so edit mode opens at most one edit dialog per
		 * gesture.
		 */
		public boolean onTouch(View v, MotionEvent ev){
			final int action = ev.getAction();
			final int actionCode = action & MotionEvent.ACTION_MASK;
			if(actionCode == MotionEvent.ACTION_DOWN){
				// The pointer index sits in the action's index bits; for ACTION_DOWN it is always
				// 0.
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				PressPadButton(ev.getX(pointerIndex), ev.getY(pointerIndex));
				return true;
			}else if((actionCode == MotionEvent.ACTION_POINTER_DOWN) && (IsEditMode == false)){
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				PressPadButton(ev.getX(pointerIndex), ev.getY(pointerIndex));
				return true;
			}
			return false;
		}
	}

	class SettingsClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			// Shows the quick-action menu anchored to the settings button.
			SettingsMenu.show(v);
		}
	}

	class EditClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			SwitchEditMode(true);
		}
	}

	// Helper functions
	private void SwitchActionIcon(QuickAction editMenu, int NoAction, int ResourceNo){
		// Fetches the item by action number, replaces its icon and writes the item back into the
		// menu.
		ActionItem editAction = editMenu.getActionItem(NoAction);
		editAction.setIcon(getResources().getDrawable(ResourceNo));
		editMenu.EditActionItem(NoAction, editAction);
	}

	class MenuItemClickListener implements QuickAction.OnActionItemClickListener{
		/**
		 * Any menu choice first forces play mode: setting the flag to true makes SwitchEditMode
		 * flip it to false, which stops the flashing without a message, before the chosen dialog
		 * opens.
		 */
		public void onItemClick(QuickAction source, int pos, int actionId){
			IsEditMode = true;
			SwitchEditMode(false);

			switch (actionId){

				// Grid Size action
				case ActionGridSize:
					SelectGridSize();
					break;
					// Save Item menu
				case ActionSave:
					SavePresetDialog();
					break;
					// Load menu
				case ActionLoad:
					LoadPresetDialog();
					break;
					// More apps menu
				case ActionMore:
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MoreAppsURL)));
					break;
				default:
					break;
			}
		}
	}

	private void LoadPresetDialog(){
		// The radio list starts at lastPresetSelection; the choice is carried to the Load button
		// through the list view's tag.
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Load Preset");
		alertbox.setIcon(R.drawable.iconloadw);
		alertbox.setNegativeButton("Cancel", new LoadPresetCancelListener());
		alertbox.setPositiveButton("Load", new LoadPresetOkListener());

		alertbox.setSingleChoiceItems(presets, lastPresetSelection, new PresetSelectListener());
		AlertDialog d = alertbox.create();
		d.show();
	}

	private void SavePresetDialog(){
		// Saves the current DrumConfig into the chosen slot; the slot and name change only in
		// memory until SaveSettings runs on stop or destroy.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Save Preset");
		dialog.setIcon(R.drawable.iconsavew);
		LayoutInflater inflater = getLayoutInflater();
		final View settingsView = inflater.inflate(R.layout.save_settings, null);

		// Load preset slots
		Spinner slots = ((Spinner)settingsView.findViewById(R.id.cmbSSlot));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, presets);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		slots.setAdapter(adapter);
		slots.setSelection(lastPresetSelection);

		dialog.setView(settingsView);
		dialog.setNegativeButton("Cancel", new SavePresetCancelListener());

		dialog.setPositiveButton("Save", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){

				// Read current values and close
				Spinner slots = ((Spinner)settingsView.findViewById(R.id.cmbSSlot));
				String PresetName = "";
				// A typed name wins; otherwise an empty slot gets "User Preset n" and a used slot
				// keeps its name. For example, slot index 5 "P6: Empty" with no text becomes "P6:
				// User Preset 6".
				if(((EditText)settingsView.findViewById(R.id.txtSName)).getText().toString().length() > 0)
					PresetName = ((EditText)settingsView.findViewById(R.id.txtSName)).getText().toString();
				else if(presets[slots.getSelectedItemPosition()].contains(": Empty"))
					PresetName = "User Preset " + Integer.toString(slots.getSelectedItemPosition() + 1);
				else
					PresetName = presets[slots.getSelectedItemPosition()].substring(presets[slots.getSelectedItemPosition()].indexOf(": ") + 2);

				dialog.dismiss();

				// Save new selection for next dialog load
				lastPresetSelection = slots.getSelectedItemPosition();

				// Format name
				presets[slots.getSelectedItemPosition()] = "P" + Integer.toString(slots.getSelectedItemPosition() + 1) + ": " + PresetName;
				// Serializes DrumConfig afresh, so edits made since the last rebuild are included.
				presetSettings[slots.getSelectedItemPosition()] = DrumConfig.SaveSetting();

				// Finish process
				ShowMessage("Saved As " + PresetName);

				AdEventTriggered();
			}
		});

		// Show slots
		AlertDialog d = dialog.create();
		d.show();
	}

	// Utilities
	private String getVolumeText(int Value){return "Volume: " + Integer.toString(Value) + "%";}

	/**
	 * Maps 0 to 100 onto a side and a percentage: 25 gives "Pan: L50", 100 gives "Pan: R100", 50
	 * gives "Pan: C".
	 */
	private String getPanText(int Value){
		if(Value == 50)
			return "Pan: C";
		else if(Value < 50)
			return "Pan: L" + Integer.toString(Math.abs(50 - Value) * 2);
		else
			return "Pan: R" + Integer.toString(Math.abs(50 - Value) * 2);
	}

	/**
	 * Turning the flash on pulses alpha between Low and 1 every 160 ms without end, reversing each
	 * time; turning it off clears any animation on the view.
	 */
	private void FlashButton(TextView target, Boolean Set, float Low){
		if(Set == true){
			Animation anim = new AlphaAnimation(Low, 1F);
			anim.setDuration(160L);
			anim.setStartOffset(30L);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(Animation.INFINITE);
			target.startAnimation(anim);
		}else
			target.clearAnimation();
	}

	/**
	 * Always creates a new pool, so sound IDs from the old pool become invalid, and refills
	 * SoundIDMap with one ID per patch index. SoundPool.load returns before decoding finishes, so
	 * a pad hit right after a reload may play nothing.
	 */
	private void LoadLibrary(){
		mSoundPool.release();
		mSoundPool = new SoundPool(SoundLibrary.MaxStreams, AudioManager.STREAM_MUSIC, 0);

		for(int i = 0; i < SoundLibrary.PatchName.length; i++)
			switch (DrumConfig.LibraryNo){
				case 1:
					SoundLibrary.SoundIDMap[i] = mSoundPool.load(this, SoundLibrary.PatchFile1[i], 1);
					break;
				case 2:
					SoundLibrary.SoundIDMap[i] = mSoundPool.load(this, SoundLibrary.PatchFile2[i], 1);
					break;
				default:
					SoundLibrary.SoundIDMap[i] = mSoundPool.load(this, SoundLibrary.PatchFile0[i], 1);
					break;
			}
	}

	/**
	 * Replaces the text of the shared Toast and shows it, so messages sent in quick succession
	 * overwrite each other.
	 */
	private void ShowMessage(CharSequence text){
		mToast.setText(text);
		mToast.show();
	}

	private void DebugMessage(String Text){
	}

	/**
	 * Builds a text such as "OUTPUTevent ACTION_DOWN[#0(pid 0)=120,340]" listing every pointer
	 * with its id and whole-pixel coordinates, and hands it to DebugMessage.
	 */
	private void DebugMotionEvent(MotionEvent event){
		String DUMP_STR = "OUTPUT";
		String[] ACTION_STR = { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?" };

		final int action = event.getAction();
		final int actionCode = action & MotionEvent.ACTION_MASK;

		StringBuilder sb = new StringBuilder();
		sb.append("event ACTION_").append(ACTION_STR[actionCode]);

		if((actionCode == MotionEvent.ACTION_POINTER_DOWN) || (actionCode == MotionEvent.ACTION_POINTER_UP)){
			// For pointer events the id is taken from the bits above ACTION_POINTER_ID_SHIFT.
			sb.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			sb.append(")");
		}

		sb.append("[");
		for(int i = 0; i < event.getPointerCount(); i++){
			sb.append("#").append(i);
			sb.append("(pid ").append(event.getPointerId(i));
			sb.append(")=").append((int)event.getX(i));
			sb.append(",").append((int)event.getY(i));
			if(i + 1 < event.getPointerCount())
				sb.append(";");
		}
		sb.append("]");
		DebugMessage(DUMP_STR += sb.toString());
	}

	/**
	 * Counts ad-triggering actions (entering edit mode, loading a preset, applying a pad edit,
	 * saving) and wraps back to 0 when the count reaches Constants.ShowAdAfterEvents.
	 */
	private void AdEventTriggered(){
		lastEventAd++;
		if(lastEventAd >= Constants.ShowAdAfterEvents){
			lastEventAd = 0;
		}
	}
}
