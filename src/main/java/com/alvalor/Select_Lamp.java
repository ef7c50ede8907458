/*
 * Shows the lamps as a grid of tiles, four per TableRow, with an add tile after them. loadLamps
 * reads the stored device states into the application-wide devicesByAddress table, keyed by each
 * frame's source. refreshLamps then walks that table in sorted key order and calls addLampItem for
 * each entry flagged dirty. addLampItem picks a manual or an automatic tile layout, wires listener
 * objects to it, and posts a runnable that fills in its views. onCreate and onResume rebuild the
 * grid in the order lamp tiles, add tile, time send. onResume posts the clock runnable and onPause
 * removes it; SyncTimeService starts in onCreate and stops in onDestroy.
 */
package com.alvalor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alvalor.clock.TimeTicker;
import com.alvalor.database.ChannelIndexDao;
import com.alvalor.database.DatabaseManager;
import com.alvalor.database.DeviceStatusDao;
import com.alvalor.database.GroupDataDao;
import com.alvalor.database.LampStatusDao;
import com.alvalor.database.ProgramDatabase;
import com.alvalor.init.Initializer;
import com.alvalor.model.DeviceWidget;
import com.alvalor.model.LabelPair;
import com.alvalor.model.RadioConfig;
import com.alvalor.model.Program;
import com.alvalor.model.SavedConfig;
import com.alvalor.model.StatusFrame;
import com.alvalor.colors.Placeholder;
import com.alvalor.dialog.SimpleDialog;
import com.alvalor.scan.BitmapRenderer;
import com.alvalor.scan.ProgramUploader;
import com.raltator.BannerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Select_Lamp extends Activity {

	public Button addLampButton;
	private boolean initialized = false;
	public boolean resuming = false;
	/**
	 * Set by safeReconnect before opening the WiFi settings. onActivityResult reads it to choose
	 * between refreshing the list and showing a toast.
	 */
	boolean connectPending = false;
	
	/**
	 * Holds the most recently inflated lamp tile and is overwritten by every addLampItem call.
	 * Each tile's own view is also kept in its widget's view field.
	 */
	private View lampItemView;
	/**
	 * The single add tile from addAddButton. removeAddButton detaches it from every row, so its
	 * place in the grid can change when it is added again.
	 */
	private View addButtonView;
	private LinearLayout linearPanel1;
	private LinearLayout linearPanel2;
	private LinearLayout linearPanel3;
	TextView clockTextView;
	private SharedPreferences preferences;
	TableLayout lampTable;
	/**
	 * TableRows in the order they were added to lampTable. New tiles always go into the last row,
	 * so it must be cleared together with lampTable.removeAllViews or the two drift apart.
	 */
	ArrayList rowList;
	BannerView bannerHelper;
	BitmapRenderer lampStore;
	Hashtable deviceList = new Hashtable();
	RelativeLayout menuBar1;
	RelativeLayout menuBar2;
	RelativeLayout menuListLayout;
	RelativeLayout helpListLayout;
	RelativeLayout hintLayout;
	private Button backButton;
	private Button setupButton;
	Placeholder sharedState;
	Handler handler;
	ProgramUploader programUploader;
	WebView webView;
	ImageView lampImageView;
	TextView statusTextView;
	TextView timeTextView;
	private TextView versionTextView;
	private TextView wifiNameTextView;
	private TextView labelTextView1;
	private TextView labelTextView2;
	private TextView labelTextView3;
	private TextView labelTextView4;
	private TextView labelTextView5;
	private TextView labelTextView6;
	private TextView labelTextView7;
	private TextView labelTextView8;
	private TextView versionLabel;
	private TextView footerTextView;
	private ImageView logoImageView;
	private Button lampsButton;
	private Button aboutButton;
	private Button menuButton;
	private Button helpButton;
	Button forgetLampsButton;
	private Button manualButton;

	private TimeTicker timeTicker;
	/**
	 * Asset path of the typeface applied to almost every label and button here and in the dialogs.
	 */
	String fontPath = "fonts/droidsans.ttf";
	/**
	 * Written only through setManualLoaded in the code shown.
	 */
	boolean refreshed = false;
	ProgressDialog progressDialog;
	boolean autoRefresh = true;
	/**
	 * Set to true when loadLamps starts. It can also be written through the static setLoading.
	 */
	boolean loading = false;
	AnimationDrawable progressAnimation;
	/**
	 * Mirrors the "DirectConnect" boolean in the "DATA" preferences. It is read in onCreate with a
	 * default of false and written by setDirectConnect.
	 */
	boolean directConnect;


	/**
	 * Returns the first program whose code equals channel, decoded at full size, or falls back to
	 * the program pictures list. The macValue argument is not read. Any exception, including a
	 * null pictures list, ends in null.
	 */
	final Bitmap loadLampBitmap(String macValue, int channel) {

		try {

			ProgramDatabase database = new ProgramDatabase();
			Program targetResponse = null;
			ArrayList responseList = database.loadAllPrograms();

			if (responseList != null && responseList.size() > 0) {

				Iterator iterator = responseList.iterator();
				
				while (iterator.hasNext()) {

					Program response = (Program) iterator.next();
					
					if (response.getCode() == channel) {
						
						targetResponse = response;
						break;
					}
				}
			}
			
			// When no program matches the channel, it returns null here without looking at the
			// pictures list. The fallback below runs only when a program matched but carried no
			// data.
			if (targetResponse == null) {
				return null;
			}

			byte[] imageData = targetResponse.getData();
			
			// The scaled 100x100 drawable built next is not kept. The caller gets the decoded
			// bitmap at its original size.
			if (imageData != null) {

				Bitmap decodedBitmap = lampStore.decodeBitmap(imageData);
				new BitmapDrawable(this.getResources(),
						Bitmap.createScaledBitmap(decodedBitmap, 100, 100, true));
				return decodedBitmap;
			}

			// This is the same first-match-by-code search as above, run on the pictures list. If
			// the match also has null data, control falls through to the final null.
			ArrayList pictureList = database.loadAllProgramPics();
			Program targetPic = null;
			
			Iterator iterator = pictureList.iterator();

			while (iterator.hasNext()) {

				Program response = (Program) iterator.next();
				
				if (response.getCode() != channel)
					continue;
				
				targetPic = response;
				break;
			}
			
			if (targetPic != null) {
				
				byte[] picData = targetPic.getData();
				
				if (picData != null) {
					Bitmap decodedPic = lampStore.decodeBitmap(picData);
					new BitmapDrawable(this.getResources(),
							Bitmap.createScaledBitmap(decodedPic, 100, 100, true));
					return decodedPic;
				}
			}
		}
		catch (Exception e) {
	
		}	
		
		return null;
	}

	/**
	 * Parses value into the widget's mode and keeps 1 when parsing fails. For example, "3" gives
	 * 3, while "abc" or null gives 1. The lamp argument is not used.
	 */
	static void setWidgetNumber(Select_Lamp lamp, DeviceWidget widget, String value) {

		int number = 1;

		try {
			number = Integer.parseInt(value);
		} catch (Exception e) {
		}

		widget.mode = number;
	}

	/**
	 * Static setter that takes the activity explicitly and writes its loading flag.
	 */
	static void setLoading(Select_Lamp lamp, boolean value) {

		lamp.loading = value;
	}

	/**
	 * Static setter that writes the refreshed flag of the given activity.
	 */
	static void setManualLoaded(Select_Lamp lamp, boolean value) {

		lamp.refreshed = value;
	}

	/**
	 * The tiles to show: the devices that answered, in sorted address order as refreshLamps has them.
	 */
	static List getLampList(Select_Lamp lamp) {

		// Keys are sorted as Strings, so the order is lexicographic: "10" comes before "9".
		Hashtable devices = ((MyApp) lamp.getApplication()).devicesByAddress;
		List keyList = new ArrayList(devices.keySet());
		Collections.sort(keyList);
		List widgets = new ArrayList();

		for (int i = 0; i < keyList.size(); i++) {

			DeviceWidget widget = (DeviceWidget) devices.get((String) keyList.get(i));

			// loadLamps creates every widget with dirty false. Only widgets that are later flagged
			// dirty reach this list.
			if (widget.dirty) {
				widgets.add(widget);
			}
		}

		return widgets;
	}

	static void showLamps(Select_Lamp lamp, List widgets) {

		// Clearing the table also drops the add tile. A caller that wants the add tile back must
		// call addAddButton after this.
		lamp.rowList.clear();
		lamp.lampTable.removeAllViews();

		for (int i = 0; i < widgets.size(); i++) {
			lamp.addLampItem((DeviceWidget) widgets.get(i));
		}
	}

	/**
	 * Opens the WiFi settings; coming back (request 160) refreshes the list.
	 */
	final void safeReconnect() {

		// The flag is set before launching so that the result for request 160 triggers a list
		// refresh rather than the plain toast.
		connectPending = true;
		startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), 160);
	}

	/**
	 * Builds one tile for the widget and appends it to the grid. A lamp whose source has no stored
	 * status is first given a default status and forced into the manual layout. The manual and
	 * automatic branches inflate different layouts and attach different listeners. Both branches
	 * end with the same four-per-row placement.
	 */
	private void addLampItem(DeviceWidget deviceWidget) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The mode name is read from the lamp's legacy field. Comparing it with cmd_manual_mode
		// below decides which layout is used.
		String lampTitle = lampStore.getModeName(deviceWidget.info.legacy);

		// The tile and its widget take the group saved for the lamp, keyed by its serial as saveMode stores it.
		Iterator groups = new GroupDataDao().findAll().iterator();
		// There is no break, so when several saved groups share the label, the last one found sets
		// the mode.
		while (groups.hasNext()) {
			LabelPair pair = (LabelPair) groups.next();
			if (TextUtils.equals(pair.label, deviceWidget.info.ssid)) {
				deviceWidget.mode = pair.weight;
			}
		}
		DatabaseManager.getInstance().closeDatabase();

		// A lamp with no known status is saved with its source as token, an empty address, pure
		// blue and level 128. Its title is switched to the manual mode string, so it takes the
		// manual branch.
		if (!lampStore.hasStatus(deviceWidget.info.source)) {
			lampTitle = getString(R.string.cmd_manual_mode);
			
			LampStatusDao statusDao = new LampStatusDao();
			deviceWidget.token = deviceWidget.info.source;
			deviceWidget.address = "";
			deviceWidget.color = Color.parseColor("#0000ff");
			deviceWidget.level = 128;
			statusDao.save(deviceWidget);
			
			DatabaseManager.getInstance().closeDatabase();
		}

		if (lampTitle.equals(getString(R.string.cmd_manual_mode))) {
			
			lampItemView = inflater.inflate(R.layout.lamp_item_manual_2, null);
			deviceWidget.view = lampItemView;

			// Open manual 
			LinearLayout manualLayout = (LinearLayout) lampItemView.findViewById(R.id.linearLayout);
			manualLayout.setOnClickListener(new OpenManualModeClickListener(this, deviceWidget));
			
			TextView titleTextView = (TextView) lampItemView.findViewById(R.id.lamp_title);
			Typeface font = Typeface.createFromAsset(getAssets(), fontPath);
			titleTextView.setTypeface(font);

			ToggleButton toggleButton = (ToggleButton) lampItemView.findViewById(R.id.switch1);
			
			TextView detailTextView = (TextView) lampItemView.findViewById(R.id.lamp_level_text);
			detailTextView.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
			TextView modeTextView = (TextView) lampItemView.findViewById(R.id.lamp_mode_text);
			modeTextView.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
			ImageView lightImageView = (ImageView) lampItemView.findViewById(R.id.lamp_color_icon);
			TextView versionTextView = (TextView) lampItemView.findViewById(R.id.lamp_color_text);
			Button statusButton = (Button) lampItemView.findViewById(R.id.lamp_resend_button);
			Button settingButton = (Button) lampItemView.findViewById(R.id.lamp_group_button);
			settingButton.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
			TextView settingsLabel = (TextView) lampItemView.findViewById(R.id.lamp_group_label);
			settingsLabel.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
			TextView manualTextView = (TextView) lampItemView.findViewById(R.id.textView6);
			manualTextView.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
			TextView modeLabelTextView = (TextView) lampItemView.findViewById(R.id.textView8);
			modeLabelTextView.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
			TextView versionLabelTextView = (TextView) lampItemView.findViewById(R.id.textView7);
			versionLabelTextView.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));

			statusButton.setOnClickListener(new ManualResendClickListener(this, deviceWidget));
			toggleButton.setOnCheckedChangeListener(new LampCheckChangeListener(this, deviceWidget));
			settingButton.setOnClickListener(new GroupPickerClickListener(this, settingButton, deviceWidget));
			
			// Filling the tile's texts, switch state and icon is handed to the handler rather than
			// done inline. The runnable gets every view it updates, because the tile is not yet
			// attached to the table.
			handler.post(new LampStatusUpdateRunnable(this, titleTextView, deviceWidget, toggleButton, 
					detailTextView, modeTextView, lampTitle, versionTextView, lightImageView, settingButton));

			// Add lamps to table
			TableRow tableRow = null;
			
			// Row placement: start a first row if none exists, otherwise reuse the last one, and
			// open a new row once the last holds 4 views. For example, 9 tiles end up as rows of
			// 4, 4 and 1.
			if (this.rowList.size() == 0) {
				
				tableRow = new TableRow(this);
				rowList.add(tableRow);
				lampTable.addView(tableRow);
			} else {
				
				tableRow = (TableRow) rowList.get(rowList.size() - 1);
			}

			if (tableRow.getChildCount() == 4) {
				
				tableRow = new TableRow(this);
				rowList.add(tableRow);
				lampTable.addView(tableRow);
			}
			
			tableRow.addView(lampItemView);
			
			return;
		}
		
		// Automatic-mode tile. Tapping the body opens the program list instead of manual mode.
		lampItemView = inflater.inflate(R.layout.lamp_item_auto_2, null);
		deviceWidget.view = lampItemView;

		// Open program list
		LinearLayout autoLayout = (LinearLayout) lampItemView.findViewById(R.id.linearLayout);
		autoLayout.setOnClickListener(new OpenProgramListClickListener(this, deviceWidget));
		
		TextView titleTextView2 = (TextView) lampItemView.findViewById(R.id.lamp_title);
		Typeface font2 = Typeface.createFromAsset(getAssets(), fontPath);
		titleTextView2.setTypeface(font2);
		
		final ToggleButton toggleButton2 = (ToggleButton) lampItemView.findViewById(R.id.switch1);
		
		TextView statusTextView2 = (TextView) lampItemView.findViewById(R.id.lamp_mode_text);
		statusTextView2.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		
		TextView versionTextView2 = (TextView) lampItemView.findViewById(R.id.lamp_program_hint);
		versionTextView2.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		
		Button statusButton2 = (Button) lampItemView.findViewById(R.id.lamp_resend_button);
		Button settingButton2 = (Button) lampItemView.findViewById(R.id.lamp_group_button);
		settingButton2.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		TextView settingsLabel2 = (TextView) lampItemView.findViewById(R.id.lamp_group_label);
		settingsLabel2.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		TextView manualTextView2 = (TextView) lampItemView.findViewById(R.id.textView6);
		manualTextView2.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		ImageView autoImageView2 = (ImageView) lampItemView.findViewById(R.id.imageview2);

		ProgramDatabase programDB2 = new ProgramDatabase();
		// Both lists are loaded for the lamp's version minus 3. For example, version 5 queries 2.
		// They are passed to the refresh runnable below.
		ArrayList acclimationList = programDB2.loadAcclimations(deviceWidget.info.version - 3);
		ArrayList lunarCycles2 = programDB2.loadLunarCycles(deviceWidget.info.version - 3);
		
		statusButton2.setOnClickListener(new ProgramResendClickListener(this, deviceWidget));
		toggleButton2.setOnCheckedChangeListener(new LampSwitchListener(this, deviceWidget));
		settingButton2.setOnClickListener(new LampSettingsClickListener(this, settingButton2, deviceWidget));
		
		handler.post(new RefreshLampViewRunnable(this, titleTextView2, deviceWidget, 
				toggleButton2, statusTextView2, settingButton2, autoImageView2, lunarCycles2, versionTextView2, acclimationList));

		// Add lamps to table
		
		TableRow lampRow = null;

		// Same four-per-row placement as the manual branch above.
		if (rowList.size() == 0) {
			
			lampRow = new TableRow(this);
			rowList.add(lampRow);
			lampTable.getChildCount();
			lampTable.addView(lampRow);
		} else {
			
			lampRow = (TableRow) rowList.get(rowList.size() - 1);
		}

		if (lampRow.getChildCount() == 4) {	

			lampRow = new TableRow(this);
			rowList.add(lampRow);
			lampTable.addView(lampRow);
		}
		
		lampRow.addView(lampItemView);
	}

	/**
	 * Copies each stored ssid into the title of a device already in devicesByAddress, matched by
	 * source. Stored states for devices not in the table are ignored, and no devices are added.
	 */
	private void refreshLampStates() {

		DeviceStatusDao dao = new DeviceStatusDao();
		dao.findAllMacSnIp();

		List deviceStates = dao.findAllMacSnIp();
		Hashtable deviceTable = ((MyApp) getApplication()).devicesByAddress;
		
		Iterator iterator = deviceStates.iterator();
		
		while (iterator.hasNext()) {
			
			StatusFrame frame = (StatusFrame) iterator.next();
			
			if (deviceTable.containsKey(frame.source)) {
				
				DeviceWidget device = (DeviceWidget) deviceTable.get(frame.source);
				device.title = frame.ssid;
			}
		}
		
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * Removes the add tile from each row. Rows that do not contain it are unaffected. The last row
	 * may then have a free slot that the next tile fills.
	 */
	final void removeAddButton() {

		for (int i = 0; i < rowList.size(); i++) {
			
			TableRow row = (TableRow) rowList.get(i);
			row.removeView(addButtonView);
		}
	}
	
	final void showScanProgress() {
		
		// Showing the progress is posted to the handler rather than done directly.
		handler.post(new ShowScanProgressRunnable(this));
	}
	
	/**
	 * Sends the time to every lamp once, 10 ms from now. The task is handed its own timer to cancel.
	 */
	final void sendTimeToLamps() {

		Timer timer = new Timer();
		// The task runs after 10 ms and then every 100 ms until the timer it was given is
		// cancelled.
		timer.schedule(new SendTimeTask(this, timer), 10L, 100L);
	}

	/**
	 * Builds the fullscreen connect dialog. Which buttons it offers depends on whether lampStore
	 * holds a saved configuration with a value.
	 */
	static void showConnectDialog(Select_Lamp lamp) {

		Dialog dialog = new Dialog(lamp, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LayoutInflater inflater = (LayoutInflater) lamp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_connect, null);
		dialog.setContentView(dialogView);

		Button connectButton = (Button) dialogView.findViewById(R.id.connect_router_button);
		connectButton.setTypeface(Typeface.createFromAsset(lamp.getAssets(), lamp.fontPath));
		Button alternateButton = (Button) dialogView.findViewById(R.id.connect_direct_button);
		alternateButton.setTypeface(Typeface.createFromAsset(lamp.getAssets(), lamp.fontPath));
		Button cancelButton = (Button) dialogView.findViewById(R.id.connect_cancel_button);
		cancelButton.setTypeface(Typeface.createFromAsset(lamp.getAssets(), lamp.fontPath));
		Button storedButton = (Button) dialogView.findViewById(R.id.connect_stored_button);
		storedButton.setTypeface(Typeface.createFromAsset(lamp.getAssets(), lamp.fontPath));
		((TextView) dialogView.findViewById(R.id.connect_dialog_text)).setTypeface(Typeface.createFromAsset(lamp.getAssets(), lamp.fontPath));
		((TextView) dialogView.findViewById(R.id.dialog_title)).setTypeface(Typeface.createFromAsset(lamp.getAssets(), lamp.fontPath));

		connectButton.setOnClickListener(new AddLampWithRouterClickListener(lamp, dialog));
		alternateButton.setOnClickListener(new AddLampWithoutRouterClickListener(lamp, dialog));
		storedButton.setOnClickListener(new AddAnotherLampClickListener2(lamp, dialog));
		cancelButton.setOnClickListener(new DismissIfShowingClickListener(lamp, dialog));

		// Offer the stored entry only when one exists
		SavedConfig savedConfig = lamp.lampStore.getSavedConfig();

		// With a stored value, the router and direct buttons are GONE and only the stored button
		// shows. Without one, the stored button is INVISIBLE, so it still takes up its space.
		if (savedConfig != null && savedConfig.value != null) {
			connectButton.setVisibility(View.GONE);
			alternateButton.setVisibility(View.GONE);
			storedButton.setVisibility(View.VISIBLE);
		} else {
			connectButton.setVisibility(View.VISIBLE);
			alternateButton.setVisibility(View.VISIBLE);
			storedButton.setVisibility(View.INVISIBLE);
		}

		dialog.show();
	}

	/**
	 * Appends tiles for dirty devices in sorted key order. It does not clear the table first, so
	 * callers clear rowList and lampTable themselves when rebuilding.
	 */
	final void refreshLamps() {

		lampStore.resetState();
		Hashtable devices = ((MyApp) getApplication()).devicesByAddress;
		devices.keys();
		
		List keyList = new ArrayList(devices.keySet());
		Collections.sort(keyList);
		
		for (int i = 0; i < keyList.size(); i++) {
			
			DeviceWidget widget = (DeviceWidget) devices.get((String) keyList.get(i));
			
			if (widget.dirty) {
				
				// A name is requested by the frame's label only when the title is null or empty
				// and frame info exists. The tile is added either way.
				if ((widget.title == null || widget.title.length() == 0) && widget.info != null) {
					
					lampStore.requestName(widget.info.label);
				}
				
				addLampItem(widget);
			}
		}
	}

	public final void setDirectConnect(boolean b) {

		preferences = this.getSharedPreferences("DATA", 0);
		// commit writes synchronously, so onCreate reads the new value on the next start.
		preferences.edit().putBoolean("DirectConnect", b).commit();
		directConnect = b;
	}

	public final Handler getHandler() {

		return handler;
	}
	
	final void addAddButton() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The add tile is placed with the same four-per-row rule as the lamp tiles. Called after
		// them, it lands in the last slot.
		addButtonView = inflater.inflate(R.layout.lamp_add_5, null);
		TableRow addRow = null;

		if (rowList.size() == 0) {
			
			addRow = new TableRow(this);
			rowList.add(addRow);
			lampTable.getChildCount();
			lampTable.addView(addRow);
		} else {
			
			addRow = (TableRow) rowList.get(rowList.size() - 1);
		}

		if (addRow.getChildCount() == 4) {
			
			addRow = new TableRow(this);
			rowList.add(addRow);
			lampTable.addView(addRow);
		}

		setupButton = (Button) addButtonView.findViewById(R.id.add_lamp_button);
		setupButton.setOnClickListener(new AddTileClickListener(this));

		addRow.getChildCount();
		addRow.addView(addButtonView);
	}

	public final void showTimeoutDialog() {

		// The dialog is not cancelable, so it can be closed only through its two buttons. The
		// title color -1 is opaque white.
		Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_1, null);
		dialog.setContentView(dialogView);
		dialog.setCancelable(false);

		TextView titleTextView = (TextView) dialogView.findViewById(R.id.dialog_title);
		TextView messageTextView = (TextView) dialogView.findViewById(R.id.text);
		Button okButton = (Button) dialogView.findViewById(R.id.btnAlert1);
		Button cancelButton = (Button) dialogView.findViewById(R.id.btnAlert3);
		titleTextView.setText(this.getString(R.string.msg_connection_timeout_title));
		titleTextView.setTextColor(-1);
		messageTextView.setText(this.getString(R.string.msg_connection_timeout));
		okButton.setText(this.getString(R.string.cmd_reset));
		cancelButton.setText(this.getString(R.string.cmd_cancel));

		okButton.setOnClickListener(new ResetAndDismissListener(this, dialog));
		cancelButton.setOnClickListener(new CancelDialogListener(this, dialog));
		dialog.show();
	}

	/**
	 * Reloads the lamps from the stored device states. It clears the grid, builds a DeviceWidget
	 * for each active frame with its stored slot configs, and puts it into devicesByAddress. It
	 * then asks lampStore to check the collected names and starts a timer task that waits for the
	 * connections.
	 */
	public final void loadLamps() {

		loading = true;
		showScanProgress();
		rowList.clear();
		lampTable.removeAllViews();

		DeviceStatusDao dao = new DeviceStatusDao();
		List devices = dao.findAll();
		DatabaseManager.getInstance().closeDatabase();

		((MyApp) getApplication()).reset();
		
		// With no stored devices, it only hides the progress and returns, without starting the
		// wait timer.
		if (devices.size() == 0) {
			
			handler.post(new HideProgressRunnable(this));
			return;
		}
		
		ChannelIndexDao channelDao = new ChannelIndexDao();
		((MyApp) getApplication()).initTimings();

		Iterator iterator = devices.iterator();
		
		while (iterator.hasNext()) {

			StatusFrame frame = (StatusFrame) iterator.next();

			// Frames whose label lampStore reports inactive get no widget and no name entry.
			if (lampStore.isActive(frame.label)) {

				DeviceWidget device = new DeviceWidget(this);
				device.info = frame;
				device.dirty = false;
				device.title = frame.ssid;

				List programList = channelDao.findByMac(frame.source);

				if (programList.size() > 0) {
					
					Iterator configIterator = programList.iterator();

					while (configIterator.hasNext()) {
						
						RadioConfig config = (RadioConfig) configIterator.next();
						// Slots are 1-based in the stored config. Signal 1 fills slots[0] and
						// signal 66 fills slots[65]. Each loaded slot is marked ready so the
						// defaults below skip it.
						device.slots[config.signal - 1] = config;
						device.slots[config.signal - 1].ready = true;
					}
				}

				// Slots not loaded from the database get the default timings
				for (int j = 0; j < 66; j++) {

					// Only slots that exist but were not loaded take timings[j]. Null slots stay
					// null.
					if (device.slots[j] != null && !device.slots[j].ready) {
						
						device.slots[j].setValues(((MyApp) getApplication()).timings[j]);
					}
				}

				((MyApp) getApplication()).devicesByAddress.put(frame.source, device);
				((MyApp) getApplication()).addName(frame.label);
			}
		}
		
		// Entries are keyed by source, so a second frame with the same source replaces the first
		// widget.
		DatabaseManager.getInstance().closeDatabase();

		lampStore.checkLamps(((MyApp) getApplication()).getNameList());

		long startTime = System.currentTimeMillis();
		((MyApp) getApplication()).scanning = false;

		Timer timer = new Timer();
		// The task runs immediately and then every 150 ms. It receives the start time, so it can
		// measure how long it has waited, and its own timer, so it can cancel it.
		timer.schedule(new WaitConnectionTask(this, startTime, timer), 0L, 150L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		this.sharedState.getClass();

		// Only the WiFi settings screen opened by safeReconnect is handled here. All results still
		// go on to super.
		if (requestCode == 160) {

			WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);

			// If WiFi is on but the supplicant does not answer, or the network id is -1 (no
			// network joined), nothing happens. The connectWiFi toast appears only when WiFi is
			// off or still enabling.
			if (wifiManager.isWifiEnabled() && wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {

				if (wifiManager.pingSupplicant() && wifiManager.getConnectionInfo().getNetworkId() != -1) {

					handler.post(new HideLoadingRunnable(this));

					if (this.connectPending) {
						
						handler.post(new RefreshLampListRunnable(this));
					} else {
						
						Toast.makeText(this, this.getString(R.string.msg_select_1), Toast.LENGTH_LONG).show();
					}
				}
			} else {
			
				Toast.makeText(this, this.getString(R.string.connectWiFi), Toast.LENGTH_LONG).show();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The window flags and features are set before setContentView, because features cannot be
		// requested once content exists.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup);
		
		this.sharedState = ((MyApp) this.getApplicationContext()).getApp();
		// rowList, lampStore, handler and lampTable are all set before refreshLamps runs below,
		// since addLampItem uses every one of them.
		this.rowList = ((MyApp) this.getApplicationContext()).getPendingList();
		sharedState = new Placeholder();
		lampStore = new BitmapRenderer(this);
		new Initializer();
		
		((MyApp) getApplication()).ready = true;
		((MyApp) getApplication()).registerObservers();
		
		timeTicker = new TimeTicker(this);
		((MyApp) getApplication()).lamp = this;
		programUploader = new ProgramUploader(this);
		handler = new Handler();

		lampTable = (TableLayout) findViewById(R.id.tableLayout1);

		bannerHelper = new BannerView(this);
		bannerHelper.setLayout(R.layout.banner_view_small);

		backButton = (Button) findViewById(R.id.menu_back_button);
		aboutButton = (Button) findViewById(R.id.menuBack2);
		aboutButton.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		lampsButton = (Button) findViewById(R.id.menuBack1);
		lampsButton.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		menuBar1 = (RelativeLayout) findViewById(R.id.menuBar1);
		menuBar2 = (RelativeLayout) findViewById(R.id.menuBar2);
		menuButton = (Button) findViewById(R.id.menuButton3);
		menuButton.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		addLampButton = (Button) findViewById(R.id.btnAdd);
		linearPanel1 = (LinearLayout) findViewById(R.id.linearLayout1);
		linearPanel2 = (LinearLayout) findViewById(R.id.linearLayout2);
		linearPanel3 = (LinearLayout) findViewById(R.id.linearLayout3);
		helpButton = (Button) findViewById(R.id.menu_hide_button);
		helpButton.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		menuListLayout = (RelativeLayout) findViewById(R.id.lampListLayoutA);
		helpListLayout = (RelativeLayout) findViewById(R.id.lampListLayoutB);
		forgetLampsButton = (Button) findViewById(R.id.button2);
		forgetLampsButton.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		clockTextView = (TextView) findViewById(R.id.menuClock);
		// Read before the first tiles are built, with the same key and file that setDirectConnect
		// writes.
		directConnect = getSharedPreferences("DATA", 0).getBoolean("DirectConnect", false);

		// Lamps are added before the add tile so that the add tile ends up last. The time is sent
		// once the tiles exist.
		if (!this.initialized) {
			
			((MyApp) this.getApplication()).getDeviceList();
			refreshLamps();
			sendTimeToLamps();
			addAddButton();
			
			this.initialized = true;
		}

		Calendar calendar = Calendar.getInstance();
		int calendarHour = calendar.get(Calendar.HOUR_OF_DAY);
		int calendarMinute = calendar.get(Calendar.MINUTE);
		
		// The clock is zero-padded in 24-hour form: 9:05 shows as "09:05".
		this.clockTextView.setText(String.format("%02d:%02d", calendarHour, calendarMinute));

		// The application flag makes this dialog show only once while the application object
		// lives, not on every onCreate.
		if (!((MyApp) getApplication()).paused) {

			SimpleDialog dialog = new SimpleDialog(Select_Lamp.this);
			dialog.show();
			
			((MyApp) getApplication()).paused = true;
		}
		
		manualButton = (Button) findViewById(R.id.menuRefresh);
		manualButton.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		hintLayout = (RelativeLayout) findViewById(R.id.panelLayout);
		hintLayout.setVisibility(View.INVISIBLE);
		webView = (WebView) findViewById(R.id.webView1);
		lampImageView = (ImageView) findViewById(R.id.loading_image);
		statusTextView = (TextView) findViewById(R.id.status_text);
		timeTextView = (TextView) findViewById(R.id.time_text);
		versionTextView = (TextView) findViewById(R.id.version_text);
		wifiNameTextView = (TextView) findViewById(R.id.time_text);
		wifiNameTextView.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		labelTextView1 = (TextView) findViewById(R.id.TextView01);
		labelTextView1.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		labelTextView2 = (TextView) findViewById(R.id.TextView02);
		labelTextView2.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		labelTextView3 = (TextView) findViewById(R.id.TextView03);
		labelTextView3.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		labelTextView4 = (TextView) findViewById(R.id.TextView04);
		labelTextView4.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		labelTextView5 = (TextView) findViewById(R.id.label_text5);
		labelTextView5.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		versionTextView = (TextView) findViewById(R.id.version_text);
		versionTextView.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		labelTextView6 = (TextView) findViewById(R.id.TextView08);
		labelTextView6.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		labelTextView7 = (TextView) findViewById(R.id.TextView09);
		labelTextView7.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		labelTextView8 = (TextView) findViewById(R.id.TextView10);
		labelTextView8.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		versionLabel = (TextView) findViewById(R.id.TextView11);
		versionLabel.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		
		PackageInfo packageInfo = null;

		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String versionCode = packageInfo.versionName;
		// scan_version4 is a format string that receives the package versionName.
		versionLabel.setText(String.format(getString(R.string.scan_version4), versionCode));
		
		footerTextView = (TextView) findViewById(R.id.footer_text);
		footerTextView.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		logoImageView = (ImageView) findViewById(R.id.logo);

		backButton.setOnClickListener(new MenuCloseClickListener(this));
		lampsButton.setOnClickListener(new SelectLampBackListener(this));
		aboutButton.setOnClickListener(new ShowAboutPanelListener(this));
		menuButton.setOnClickListener(new MenuToggleClickListener(this));
		addLampButton.setOnClickListener(new SafeConnectClickListener(this));
		linearPanel1.setOnClickListener(new ShowHelpOneListener(this));
		linearPanel2.setOnClickListener(new ShowHelpTwoListener(this));
		linearPanel3.setOnClickListener(new ShowHelpThreeListener(this));
		helpButton.setOnClickListener(new ShowHelpListListener(this));
		forgetLampsButton.setOnClickListener(new ForgetLampsClickListener(this));
		// lampImageView's background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable animation = (AnimationDrawable) lampImageView.getBackground();
		manualButton.setOnClickListener(new ManualWebClickListener(this, animation));
		versionTextView.setOnClickListener(new LampRefreshClickListener(this));
		logoImageView.setOnClickListener(new LampRescanClickListener(this));
		
		Intent serviceIntent = new Intent();
		serviceIntent.setClass(this, SyncTimeService.class);
		startService(serviceIntent);
	}

	@Override
	protected void onDestroy() {

		// This stops the ticker created in onCreate and the service started there.
		this.timeTicker.stop();
		Intent serviceIntent = new Intent(this, SyncTimeService.class);
		stopService(serviceIntent);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent CodeEvent) {
		boolean returnValue;

		// Back while the hint panel is visible closes the panel through lampsButton. Back otherwise
		// finishes the activity before the default handling runs; other keys get only the default.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (hintLayout.getVisibility() == View.VISIBLE)) {
			lampsButton.performClick();
			returnValue = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			returnValue = super.onKeyDown(keyCode, CodeEvent);
		}

		return returnValue;
	}

	@Override
	protected void onPause() {
		// This pairs with the postDelayed in onResume, so the clock runnable does not fire while
		// the activity is paused.
		handler.removeCallbacks(clockTask);
		super.onPause();
	}

	/**
	 * Built once per activity instance, so onPause removes the same Runnable object that onResume
	 * posted.
	 */
	private Runnable clockTask = new ClockUpdateTask(this);
	
	@Override
	protected void onResume() {

		// After direct mode, the grid is emptied and the progress shown, but only if lampStore
		// reports a connection. If it is connected but not ready, a rescan task starts after 2 s
		// and repeats every second. directMode is cleared either way.
		if (((MyApp) getApplication()).directMode) {
			
			// Once resuming is true, later resumes without direct mode skip the rebuild below for
			// as long as the flag stays set.
			resuming = true;
			
			if (lampStore.isConnected()) {
				
				((MyApp) getApplication()).reset();
				removeAddButton();
				rowList.clear();
				lampTable.removeAllViews();
				showScanProgress();

				if (!lampStore.isReady()) {
					
					Timer checkLampsTimer = new Timer();
					TimerTask checkLampsTask = new RescanAfterSetupTask(this, checkLampsTimer);
					checkLampsTimer.scheduleAtFixedRate(checkLampsTask, 2000L, 1000L);
				}
			}
			
			((MyApp) getApplication()).directMode = false;
		}
		else if (!resuming) {
			
			// Titles are refreshed from the database before the tiles are rebuilt. The add tile
			// goes last and the time is sent after it, matching onCreate.
			rowList.clear();
			// This branch also runs right after onCreate, replacing the tiles built there with a
			// fresh set.
			lampTable.removeAllViews();
			refreshLampStates();
			((MyApp) getApplication()).getDeviceList();
			refreshLamps();
			addAddButton();
			sendTimeToLamps();
		}

		// The first clock update comes 5 s after every resume.
		handler.postDelayed(clockTask, 5000L);

		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
