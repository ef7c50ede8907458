/*
 * Shows up to eight stored programs as a four-column grid of tiles, and sends the chosen program's
 * level command to one or more devices. onCreate reads the target device from the intent extras
 * through loadSelectedProgram. That call gathers the encoded address and slot configuration of
 * that device and of every other dirty device in the same mode. onCreate then seeds the three
 * preset programs and builds the grid with refreshProgramList. selectProgram turns a program index
 * into a version byte and a level frame, and sendPacket delivers the frame to each gathered
 * address on the application's executor. On back, saveProgram writes the version to the status
 * records of the selected and matching devices before the screen finishes.
 */
package com.alvalor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvalor.command.CommandFrames;
import com.alvalor.database.DatabaseManager;
import com.alvalor.database.DeviceStatusDao;
import com.alvalor.database.ProgramDatabase;
import com.alvalor.dialog.AddProgramDialog;
import com.alvalor.model.ProgramEffect;
import com.alvalor.model.Acclimation;
import com.alvalor.model.DeviceWidget;
import com.alvalor.model.RadioConfig;
import com.alvalor.model.Program;
import com.alvalor.model.ProgramPoint;
import com.alvalor.model.StatusFrame;
import com.alvalor.model.LunarCycle;
import com.alvalor.net.CommandTask;
import com.alvalor.net.DeviceSocketTask;
import com.alvalor.scan.BitmapRenderer;
import com.alvalor.scan.ProgramUploader;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ProgramList extends Activity {

	/**
	 * Intent extras, read once in loadSelectedProgram; a null bundle leaves every device field
	 * unset.
	 */
	private Bundle extras;
	/**
	 * Title of the selected device, copied in loadSelectedProgram.
	 */
	String activeKey;
	private Button controlButton;
	private Button sendButton;

	/**
	 * Maps an Integer toggle id (the program index) to its ToggleButton; refreshProgramList fills
	 * it and selectProgram searches it.
	 */
	Hashtable toggleButtons;

	private RelativeLayout programListLayout;
	Button modeButton;
	/**
	 * Number of grid slots; refreshProgramList makes sure a program row exists for each id from 0
	 * to 7.
	 */
	private int maxPrograms = 8;
	/**
	 * One row per target device holding its 66 slot configurations, in the same order as
	 * ipAddresses.
	 */
	private RadioConfig[][] channelStates;
	ProgramDatabase database;
	/**
	 * One row per target device, from packetEncoder.encode of the device label; sendPacket reads
	 * the first four bytes of each row as IPv4 octets. Stays null when no device was selected,
	 * which turns sendPacket into a no-op.
	 */
	byte[][] ipAddresses;
	AddProgramDialog programController;
	BitmapRenderer packetEncoder;
	private DeviceSocketTask[] sendTasks;
	CommandFrames commandFactory;
	CommandTask[] tables;
	public String ssid;
	byte[] payload;
	/**
	 * Program objects behind the tiles currently on screen; cleared on every rebuild.
	 */
	ArrayList programViews = new ArrayList();
	ProgramUploader uploader;
	DeviceWidget selectedProgram;
	Handler handler;
	/**
	 * Slot arrays collected in loadSelectedProgram; set to null once copied into channelStates.
	 */
	private List configs;
	/**
	 * Delete crosses of the user slots (index 3 and up), rebuilt with the grid and shown or hidden
	 * by toggleDeleteMode.
	 */
	private List deleteIcons;
	boolean deleteMode = false;
	/**
	 * While true, the back key dismisses programController instead of saving and leaving the
	 * screen.
	 */
	Boolean pendingDelete = false;

	private String fontPath = "fonts/droidsans.ttf";
	ProgressDialog progressDialog = null;
	ToggleButton selectedToggle = null;
	/**
	 * densityDpi divided by 160; multiplies the dp-style sizes used in the layout.
	 */
	private double density;

	/**
	 * Finds the device named by the "ssid" extra in the application's devicesByAddress table and
	 * gathers the send targets. If the extras, the ssid or the device are missing, it returns with
	 * selectedProgram, ipAddresses and channelStates left null. configs and packetEncoder must
	 * already exist, so onCreate calls this after creating them.
	 */
	private void loadSelectedProgram() {
		this.extras = getIntent().getExtras();

		if (this.extras != null) {
			// Timings are fetched before initTimings is called further down; this same reference
			// fills the unready slots of both the matching devices and the selected device.
			int[][] timings = ((MyApp) getApplication()).getTimings();

			this.ssid = this.extras.getString("ssid");

			if (this.ssid != null) {

				this.selectedProgram = ((DeviceWidget) ((MyApp) getApplication()).devicesByAddress
						.get(this.ssid));
				if (this.selectedProgram != null) {
					this.activeKey = this.selectedProgram.title;

					// The selected device is added first, so row 0 of ipAddresses and of
					// channelStates always belongs to it.
					byte[] encodedProgram = this.packetEncoder
							.encode(this.selectedProgram.info.label);
					ArrayList encodedPrograms = new ArrayList();
					encodedPrograms.add(encodedProgram);
					this.configs.add(this.selectedProgram.slots);

					Enumeration addresses = ((MyApp) getApplication()).devicesByAddress
							.keys();

					while (addresses.hasMoreElements()) {
						String address = (String) addresses.nextElement();
						DeviceWidget device = (DeviceWidget) ((MyApp) getApplication()).devicesByAddress
								.get(address);
						// A device joins the targets only if it is dirty, has the selected
						// device's mode, and its title is not the same reference as the selected
						// title. saveProgram applies the same test.
						if ((device.dirty)
								&& (device.mode == this.selectedProgram.mode)
								&& (device.title != this.selectedProgram.title)) {
							byte[] prog = this.packetEncoder
									.encode(device.info.label);
							encodedPrograms.add(prog);
							this.configs.add(device.slots);
							// Each of the first 66 slots that is not ready gets the timing row
							// with the same index. This needs at least 66 slots and 66 timing
							// rows.
							for (int i = 0; i < 66; i++) {
								if (!device.slots[i].ready) {
									device.slots[i].setValues(timings[i]);
								}
							}

						}

					}

					// Example: the selected device plus two matching devices gives a 3 x 4 byte
					// array and a 3 x 66 config array. Since the list sizes equal the array
					// lengths, toArray stores the list elements into these arrays, replacing the
					// preallocated rows.
					this.ipAddresses = (byte[][]) Array.newInstance(byte.class,
							new int[] { encodedPrograms.size(), 4 });
					this.channelStates = (RadioConfig[][]) Array.newInstance(
							RadioConfig.class,
							new int[] { encodedPrograms.size(), 66 });

					encodedPrograms.toArray(this.ipAddresses);
					this.configs.toArray(this.channelStates);

					this.configs = null;

					((MyApp) getApplication()).initTimings();
					for (int i = 0; i < 66; i++) {
						if (!this.selectedProgram.slots[i].ready) {
							this.selectedProgram.slots[i].setValues(timings[i]);
						}
					}

					return;
				}
			}

		}
	}

	/**
	 * Re-enables the buttons and rebuilds the grid, then closes the shared database. With no
	 * delete pending, it saves the device status, finishes with a fade, and saveProgram closes the
	 * database a second time. With a delete pending, it only dismisses the dialog and clears the
	 * flag, so the screen stays open.
	 */
	@Override
	public void onBackPressed() {
		Log.e("ProgramList", "-- Back Key Pressed --");

		setButtonsEnabled(true);

		ProgramDatabase programDB = this.database;
		DatabaseManager.getInstance().closeDatabase();

		if (!pendingDelete) {
			saveProgram();
			finish();
			super.overridePendingTransition(R.anim.fade_out, R.anim.hold);

		} else if (pendingDelete) {
			this.programController.dismiss();
			pendingDelete = false;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Example: densityDpi 320 gives 2.0, so the 336 tile height used later becomes 672 pixels.
		this.density = (metrics.densityDpi / 160f);
		Log.i("JACE", "dp: " + this.density + ", met: " + metrics.densityDpi);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(128, 128);

		setContentView(R.layout.program_list);

		// The encoder and configs list have to exist before loadSelectedProgram runs at the end of
		// this block.
		this.commandFactory = new CommandFrames();
		this.packetEncoder = new BitmapRenderer(this);

		this.uploader = new ProgramUploader(this);
		this.configs = new ArrayList();

		this.handler = new Handler();
		loadSelectedProgram();

		// The database is created after loadSelectedProgram, which does not use it;
		// refreshProgramList and the seeding below both need it.
		this.database = new ProgramDatabase();

		this.programListLayout = ((RelativeLayout) findViewById(R.id.programListHolderLayout));

		this.controlButton = ((Button) findViewById(R.id.programListBackButton));
		this.modeButton = ((Button) findViewById(R.id.modeButton));
		this.modeButton.setVisibility(View.VISIBLE);
		this.toggleButtons = new Hashtable();

		this.sendButton = ((Button) findViewById(R.id.icon_send_1));

		((TextView) findViewById(R.id.titleText)).setTypeface(Typeface
				.createFromAsset(getAssets(), this.fontPath));
		((TextView) findViewById(R.id.icon_send_1)).setTypeface(Typeface
				.createFromAsset(getAssets(), this.fontPath));
		((TextView) findViewById(R.id.icon_send_2)).setTypeface(Typeface
				.createFromAsset(getAssets(), this.fontPath));
		((TextView) findViewById(R.id.modeButton)).setTypeface(Typeface
				.createFromAsset(getAssets(), this.fontPath));

		this.controlButton.setOnClickListener(new ProgramListDoneListener(this));

		this.modeButton.setOnClickListener(new ProgramListToggleListener(this));

		this.sendButton.setOnClickListener(new ManualModeOpenListener(this));

		// Must exist before refreshProgramList, which clears and refills it.
		this.deleteIcons = new ArrayList();

		ProgramDatabase programDB = this.database;

		// Ids 0, 1 and 2 hold the three preset names; refreshProgramList gives these indices fixed
		// images and no delete cross.
		String firstProgram = getString(R.string.firstSet);
		programDB.insertProgram(new Program(0, firstProgram, null));
		String secondProgram = getString(R.string.secondSet);
		programDB.insertProgram(new Program(1, secondProgram, null));
		String romanticProgram = getString(R.string.romanticSet);
		programDB.insertProgram(new Program(2, romanticProgram, null));

		refreshProgramList(true);

		Log.e("ProgramList", "--- onCreate()...Done ---");
	}

	/**
	 * Looks for the toggle whose view id equals index. If that toggle is unchecked, it is only
	 * checked. If it is already checked, the device version becomes 3 plus index and a level frame
	 * for 1 plus index is built, encoded and sent. Example: index 2 sets version 5 and builds
	 * level 3. With no matching id nothing happens, and selectedToggle is left pointing at the
	 * last toggle examined.
	 */
	private void selectProgram(int index) {
		Enumeration priorityKeys = this.toggleButtons.keys();

		while (priorityKeys.hasMoreElements()) {
			// Keys are Integer objects; parsing their text gives back the same int used for the
			// lookup.
			int priorityKey = Integer.parseInt(priorityKeys.nextElement().toString());
			this.selectedToggle = ((ToggleButton) this.toggleButtons
					.get(Integer.valueOf(priorityKey)));

			if (this.selectedToggle.getId() != index) {
				continue;
			}

			if (!this.selectedToggle.isChecked()) {
				this.selectedToggle.setChecked(true);
			} else {
				this.selectedProgram.info.version = (byte) (3 + index);

				this.payload = this.commandFactory
						.buildLevel((byte) (1 + index));
				this.payload = this.packetEncoder.encodeFrame(this.payload);
				sendPacket(this.payload);
			}
			break;
		}
	}

	/** Lets the listeners send a packet through this screen. */
	static void dispatchPacket(ProgramList list, byte[] packet) {
		list.sendPacket(packet);
	}

	/**
	 * Starts one socket task per target address, all carrying the same packet. It returns without
	 * sending when no device was loaded or the packet is null. Each call replaces sendTasks with a
	 * new array.
	 */
	private void sendPacket(byte[] packet) {

		if ((this.ipAddresses == null) || (packet == null))
			return;

		this.sendTasks = new DeviceSocketTask[this.ipAddresses.length];

		for (int i = 0; i < this.ipAddresses.length; i++) {
			String hostName = null;

			hostName = String.format("%s.%s.%s.%s",
					new Object[] { Integer.valueOf(this.ipAddresses[i][0] & 0xFF),
							Integer.valueOf(this.ipAddresses[i][1] & 0xFF),
							Integer.valueOf(this.ipAddresses[i][2] & 0xFF),
							Integer.valueOf(this.ipAddresses[i][3] & 0xFF) });

			this.sendTasks[i] = new DeviceSocketTask(this, hostName, 8899,
					packet, 5);

			// The tasks run on the application's shared executor, so sends to several devices can
			// proceed side by side.
			this.sendTasks[i].executeOnExecutor(
					((MyApp) getApplication()).executor, new Integer[] { Integer.valueOf(0) });
		}
	}

	/**
	 * Rebuilds the grid, then reapplies the stored selection. A version of 3 or less selects index
	 * 0 and resets the version to 3; a larger version selects version minus 3. Example: version 6
	 * selects index 3.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Log.e("ProgramList", "-- ON Resume --");
		refreshProgramList(true);

		if ((this.selectedProgram != null) && (this.selectedProgram.info != null)) {
			if (this.selectedProgram.info.version - 3 <= 0) {

				selectProgram(0);
				this.selectedProgram.info.version = 3;
				Log.d("go", "start first Program");
			} else {
				selectProgram(this.selectedProgram.info.version - 3);
				Log.d("go", "start Program No:"
						+ (this.selectedProgram.info.version - 3));
			}
		}

		// When the mode button still shows the Off label, deleteMode is forced to true before the
		// button's click is simulated, so its listener starts from that state.
		if (this.modeButton.getText()
				.equals(getText(R.string.modeButton_Off))) {
			this.deleteMode = true;
			this.modeButton.performClick();
		}
	}

	/**
	 * Flips deleteMode and applies the matching visibility to every cross. bringToFront keeps each
	 * cross drawn above its tile.
	 */
	final void toggleDeleteMode() {
		this.deleteMode = !this.deleteMode;
		int whichIconsVisible;
		if (this.deleteMode) {
			whichIconsVisible = View.VISIBLE;
		} else {
			whichIconsVisible = View.INVISIBLE;
		}
		Log.d("ProgramList", "Delete Mode:" + this.deleteMode);

		Iterator iterator = this.deleteIcons.iterator();
		while (iterator.hasNext()) {
			View deleteIcon = (View) iterator.next();

			deleteIcon.setVisibility(whichIconsVisible);
			deleteIcon.bringToFront();

		}
	}

	/**
	 * Does nothing without a selected device. Otherwise it clears the legacy flag, saves the
	 * selected status frame, and copies its version into every matching device's frame before
	 * saving that frame too. The shared database is closed even when the selected device has no
	 * status frame.
	 */
	final void saveProgram() {
		if (this.selectedProgram != null) {
			DeviceStatusDao deviceStatusDAO = new DeviceStatusDao();
			if (this.selectedProgram.info != null) {
				StatusFrame details = this.selectedProgram.info;

				this.selectedProgram.info.legacy = false;
				deviceStatusDAO.save(this.selectedProgram.info);

				Enumeration addresses = ((MyApp) getApplication()).devicesByAddress
						.keys();

				while (addresses.hasMoreElements()) {
					String address = (String) addresses.nextElement();
					DeviceWidget device = (DeviceWidget) ((MyApp) getApplication()).devicesByAddress
							.get(address);
					// Same target test as in loadSelectedProgram, so exactly the devices that
					// received packets get the new version saved.
					if ((device.dirty)
							&& (device.mode == this.selectedProgram.mode)
							&& (device.title != this.selectedProgram.title)) {
						StatusFrame currentDeviceDetails = device.info;
						if (device.info != null) {
							device.info.version = this.selectedProgram.info.version;

							details = device.info;

							device.info.legacy = false;
							deviceStatusDAO.save(device.info);
						}
					}
				}

			}
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	/** Shows the delete icons and switches the mode button label. */
	static void showDeleteMode(ProgramList list) {
		list.modeButton.setText(list.getString(R.string.modeButton_Off));
		list.toggleDeleteMode();
	}

	/** Hides the delete icons, switches the mode button label and rebuilds the list. */
	static void hideDeleteMode(ProgramList list) {
		list.modeButton.setText(list.getString(2131296372));
		list.toggleDeleteMode();
		list.refreshProgramList(true);
	}

	/**
	 * Removes every stored point, effect, acclimation and lunar-cycle record of programId, using
	 * its own ProgramDatabase instance. Each list is loaded in full before deleting, so the index
	 * loops are not affected by the removals.
	 */
	public final void persistRecords(String deviceAddress, int programId) {

		ProgramDatabase programDB = new ProgramDatabase();

		ArrayList pointRecords = programDB.loadPoints(programId);
		ArrayList effectRecords = programDB.loadEffects(programId);
		ArrayList acclimationRecords = programDB.loadAcclimations(programId);
		ArrayList lunarRecords = programDB.loadLunarCycles(programId);

		Log.i("ProgramList", "Point amount in DB: " + pointRecords.size());
		Log.i("ProgramList", "Effect amount in DB: " + effectRecords.size());
		Log.i(
				"ProgramList",
				"Acclimation amount in DB: "
						+ acclimationRecords.size());
		Log.i("ProgramList",
				"LunarCycle amount in DB: " + lunarRecords.size());
		int key;
		for (key = 0; key < pointRecords.size(); key++) {
			programDB.deletePoint((ProgramPoint) pointRecords.get(key));
		}

		for (key = 0; key < effectRecords.size(); key++) {
			programDB.deleteEffect((ProgramEffect) effectRecords.get(key));
		}

		for (key = 0; key < acclimationRecords.size(); key++) {
			programDB.deleteAcclimation((Acclimation) acclimationRecords
					.get(key));
		}

		for (key = 0; key < lunarRecords.size(); key++) {
			programDB.deleteLunarCycle((LunarCycle) lunarRecords.get(key));
		}
	}

	/**
	 * Enabling or disabling also rebuilds the grid, because refreshProgramList sets the
	 * clickability and listeners of every tile, image, toggle and cross from this flag.
	 */
	public final void setButtonsEnabled(boolean enabled) {
		this.modeButton.setEnabled(enabled);
		this.controlButton.setEnabled(enabled);

		refreshProgramList(enabled);
	}

	/**
	 * First inserts an empty Program for any id from 0 to 7 that has no row. It then clears the
	 * view lists and the layout, and builds one tile per loaded program. Named programs get a
	 * title, a picture button, a toggle and, for user slots, a delete cross. When enabled is
	 * false, no listeners are attached.
	 */
	public final void refreshProgramList(boolean enabled) {

		int squareWidth = 0;
		int squareHeight = 0;

		for (int i = 0; i < this.maxPrograms; i++) {
			ProgramDatabase programDB = this.database;
			String deviceAddress = this.activeKey;
			int id = i;
			Program program = programDB.loadProgram(id);
			if (program == null) {
				programDB.insertProgram(new Program(i, null, null));
			}
		}

		this.deleteIcons.clear();

		this.programViews.clear();

		ProgramDatabase programDB = this.database;
		String deviceAddress = this.activeKey;
		ArrayList allPrograms = programDB.loadAllPrograms();

		Log.i("ProgramList",
				"Program amount in DB: " + allPrograms.size());

		RelativeLayout.LayoutParams layoutParam = null;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		// Example: on a 1280-pixel-wide screen at density 2, a tile is 300 x 672 and its picture
		// square is 260 x 336.
		int buttonOriginWidth = screenWidth / 4 - 20;
		int buttonOriginHeight = (int) (336 * this.density);
		int whichLabelRow = 0;
		int whichLabelColumn = 0;
		ToggleButton buttonToggle = null;
		squareWidth = buttonOriginWidth - 40;
		squareHeight = (int) (168 * this.density);

		int toggleButtonWidth = 0;
		int toggleButtonHeight = 0;
		int margin = 15;

		this.programListLayout.removeAllViews();

		// The size check only skips the loop for an empty program list; otherwise indices run up
		// to maxPrograms.
		for (int i = 0; (i < this.maxPrograms) && (allPrograms.size() > 0); i++) {
			Program program = (Program) allPrograms.get(i);

			this.programViews.add(program);
			program.getData();
			String programName = program.getMessage();

			// Every fourth tile starts a new row, and columns count from 1. Example: i = 5 falls
			// in row 1, column 2, giving leftMargin 20 + 1 * (15 + 300) = 335 and topMargin 1 *
			// (15 + 672) = 687.
			if (i % 4 == 0 && i > 0) {
				whichLabelRow += 1;
				whichLabelColumn = 0;
			}

			whichLabelColumn += 1;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					buttonOriginWidth, buttonOriginHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.leftMargin = (20 + (whichLabelColumn - 1)
					* (margin + buttonOriginWidth));
			params.topMargin = (0 + whichLabelRow
					* (margin + buttonOriginHeight));

			LinearLayout.LayoutParams bl = new LinearLayout.LayoutParams(
					buttonOriginWidth, buttonOriginHeight);
			LinearLayout progamButton = new LinearLayout(this);
			progamButton.setLayoutParams(bl);
			progamButton.setId(i);
			progamButton.setOrientation(LinearLayout.VERTICAL);

			progamButton.setBackgroundResource(R.drawable.background_program_new);
			// Only empty user slots can be clicked to create a new program
			if ((i >= 3)
					&& (((Program) allPrograms.get(i)).getMessage() == null)) {
				progamButton.setClickable(enabled);
				if (enabled) {
					progamButton
							.setOnClickListener(new ProgramItemClickListener(this));
				}
			} else {
				progamButton.setClickable(false);
			}

			this.programListLayout.addView(progamButton, params);

			// Only programs with a name get content; an empty slot keeps the plain new-program
			// background.
			if (((Program) allPrograms.get(i)).getMessage() != null) {
				progamButton.setBackgroundResource(R.drawable.frame);

				LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				titleParams.gravity = Gravity.CENTER;
				titleParams.topMargin = 10;
				TextView programTitle = new TextView(this);
				programTitle.setMaxLines(1);

				programTitle.setGravity(Gravity.CENTER);
				programTitle.setTextColor(Color.BLACK);
				programTitle.setTypeface(Typeface.createFromAsset(getAssets(),
						this.fontPath));
				InputFilter[] fa = new InputFilter[1];
				// Limits the title to 20 characters.
				fa[0] = new InputFilter.LengthFilter(20);
				programTitle.setFilters(fa);
				programTitle.setLayoutParams(titleParams);
				if (programName != null) {
					programTitle.setText(programName);
				}

				programTitle.setTextSize(20.0F);
				programTitle.setClickable(false);
				progamButton.addView(programTitle);

				// Spacer heights come from string resources parsed as integers and scaled by
				// density; a non-numeric resource would throw NumberFormatException here.
				int topSpaceHeight = (int) (Integer.parseInt(getString(R.string.blankSpace_T))*this.density);
				LinearLayout.LayoutParams topSpaceParams = new LinearLayout.LayoutParams(
						squareWidth, topSpaceHeight);
				topSpaceParams.gravity = Gravity.CENTER;
				Button topSpace = new Button(this);
				topSpace.setLayoutParams(topSpaceParams);
				topSpace.setBackgroundResource(0);
				topSpace.setClickable(false);
				progamButton.addView(topSpace);

				if (i < 3) {
					bl = new LinearLayout.LayoutParams(squareWidth,
							squareHeight);
					bl.gravity = Gravity.CENTER;
				} else {
					bl = new LinearLayout.LayoutParams(squareWidth,
							squareHeight);
					bl.gravity = Gravity.CENTER;
				}

				Button buttonImage = new Button(this);
				buttonImage.setTextColor(Color.BLACK);
				buttonImage.setLayoutParams(bl);
				buttonImage.setId(i);
				// The three presets use fixed drawables. A user program's stored data is decoded
				// as a bitmap and scaled to the picture square.
				if (i == 0) {
					buttonImage
							.setBackgroundResource(R.drawable.programlist_first_drawable);
				} else if (i == 1) {
					buttonImage
							.setBackgroundResource(R.drawable.programlist_second_drawable);
				} else if (i == 2) {
					buttonImage
							.setBackgroundResource(R.drawable.programlist_romantic_drawable);
				} else {
					byte[] programImage = ((Program) allPrograms.get(i)).getData();
					if (programImage != null) {
						Bitmap generatedPreviewImage = null;
						if (programImage.length != 0) {
							generatedPreviewImage = BitmapFactory
									.decodeByteArray(programImage, 0,
											programImage.length);
						}
						Resources resources = getResources();
						// An empty or undecodable image leaves the button without a picture.
						if (generatedPreviewImage != null) {
							generatedPreviewImage = Bitmap.createScaledBitmap(
									generatedPreviewImage, squareWidth, squareHeight,
									false);
							Drawable imageDrawable = new BitmapDrawable(resources,
									generatedPreviewImage);
							BitmapRenderer.bindDot(buttonImage, imageDrawable);
						}
					}
				}

				if (programName != null) {
					buttonImage.setTag(programName);
				}
				buttonImage.setClickable(enabled);
				if (enabled) {
					buttonImage
							.setOnClickListener(new ProgramItemEditListener(this));
				}
				progamButton.addView(buttonImage);

				int centerSpaceHeight = (int) (Integer.parseInt(getString(R.string.blankSpace_C))*this.density);
				LinearLayout.LayoutParams centerSpaceParams = new LinearLayout.LayoutParams(
						squareWidth, centerSpaceHeight);
				centerSpaceParams.gravity = Gravity.CENTER;
				Button centerSpace = new Button(this);
				centerSpace.setLayoutParams(centerSpaceParams);
				centerSpace.setBackgroundResource(0);
				centerSpace.setClickable(false);
				progamButton.addView(centerSpace);

				toggleButtonWidth = (int) (Integer.parseInt(getString(R.string.toggleButton_W))*this.density);
				toggleButtonHeight = (int) (Integer.parseInt(getString(R.string.toggleButton_H))*this.density);
				bl = new LinearLayout.LayoutParams(toggleButtonWidth,
						toggleButtonHeight);
				bl.gravity = Gravity.CENTER;

				buttonToggle = new ToggleButton(this);
				bl.setMargins(0, (int) (15*this.density), 0, (int) (25*this.density));
				buttonToggle.setLayoutParams(bl);

				// Transparent text hides the toggle's on and off labels, so only its background
				// drawable is visible.
				buttonToggle.setTextColor(Color.TRANSPARENT);

				buttonToggle
						.setBackgroundResource(R.drawable.icon_program_toggle);

				buttonToggle.setId(i);
				// A toggle starts checked when the stored version equals 3 plus its index, the
				// same mapping selectProgram uses. This reads selectedProgram.info, so a device
				// must have been loaded.
				if (i + 3 == this.selectedProgram.info.version) {
					buttonToggle.setChecked(true);
				}
				if (!this.toggleButtons.containsKey(String.valueOf(i))) {
					this.toggleButtons.put(Integer.valueOf(buttonToggle.getId()),
							buttonToggle);
				}
				if (programName != null) {
					buttonToggle.setTag(programName);
				}
				buttonToggle.setClickable(enabled);
				if (enabled) {
					buttonToggle
							.setOnCheckedChangeListener(new ProgramListCheckListener(this));
				}
				progamButton.addView(buttonToggle);

				// This check comes after the change listener is attached. When enabled is true and
				// the state changes, it therefore reaches ProgramListCheckListener, unlike the
				// earlier check.
				if ((i == 0) && (this.selectedProgram.info.version < 3)) {
					buttonToggle.setChecked(true);
				}

				Log.i("ProgramList", "Layout" + i + " was created.");
				// Only user slots get a 50 x 50 delete cross, placed 10 pixels left of the tile's
				// left edge at the tile's top. Example: i = 5 gives left 325 and top 687 with the
				// sizes above.
				if (i > 2) {
					layoutParam = new RelativeLayout.LayoutParams(50, 50);

					layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

					layoutParam.leftMargin = (margin + buttonOriginWidth)
							* (whichLabelColumn - 1) + 20 - 10;
					layoutParam.topMargin = (margin + buttonOriginHeight)
							* whichLabelRow + 0;

					ImageView cross = new ImageView(this);
					cross.setId(i);
					cross.setBackgroundResource(R.drawable.cross);

					// Visibility follows the current deleteMode, so a rebuild keeps delete mode as
					// it was.
					if (this.deleteMode) {
						cross.setVisibility(View.VISIBLE);
					} else {
						cross.setVisibility(View.INVISIBLE);
					}
					cross.setClickable(enabled);
					if (enabled) {
						cross.setOnClickListener(new ProgramDeleteListener(this));
					}
					this.deleteIcons.add(cross);
					this.programListLayout.addView(cross, layoutParam);
					Log.i("ProgramList",
							"A new xx icon was added into _rlProgramList");

					Log.i("ProgramList", "The xx icon X:"
							+ layoutParam.leftMargin + ", Y:"
							+ layoutParam.topMargin);
				}
			}
		}
	}

}
