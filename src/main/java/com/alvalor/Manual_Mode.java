/*
 * Manual colour screen for one lamp and the other lamps in its mode. An angle on the dial image
 * picks a colour, a seek bar sets brightness, and checkOnly leaves one of the four channel toggles
 * on. onCreate finds the chosen lamp by the "ssid" extra and builds one encoded selection frame
 * per lamp to drive. It also fills each lamp's 66 channel slots with default timings where none
 * were loaded. Listener objects registered at the end of onCreate call back into the fields and
 * methods here.
 */
package com.alvalor;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvalor.colors.ColorPalette;
import com.alvalor.colors.ColorTable;
import com.alvalor.colors.Placeholder;
import com.alvalor.command.CommandFrames;
import com.alvalor.database.DatabaseManager;
import com.alvalor.database.DeviceStatusDao;
import com.alvalor.database.LampStatusDao;
import com.alvalor.model.DeviceWidget;
import com.alvalor.model.RadioConfig;
import com.alvalor.net.CommandTask;
import com.alvalor.net.DeviceSender;
import com.alvalor.scan.BitmapRenderer;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class Manual_Mode extends Activity {
	
	/**
	 * One encoded selection frame per driven lamp, with the current lamp first. It is null when no
	 * lamp was chosen, which makes sendPackets do nothing.
	 */
	byte[][] packetBuffers;
	/**
	 * The 66 channel slots of each lamp, in the same order as packetBuffers.
	 */
	RadioConfig[][] lampChannels;
	DeviceWidget currentLamp;
	ColorPalette colorTable;
	private Button savedColorsButton, backButton, programButton, prevButton, stepDownButton, stepUpButton;
	Button saveColorButton;
	private Point centerPoint;
	/**
	 * Screen x,y of the dot for each dial index, built lazily by moveDotTo and read by
	 * onAngleChanged.
	 */
	private int[][] positionTable;
	byte[] lastResponse;
	GestureDetector gestureDetector;
	private TextView statusText;
	BitmapRenderer drawHelper;
	CommandTask touchHelper;
	CommandFrames cmdBuilder = new CommandFrames();
	ImageView lampImage, lampDot;
	/**
	 * Replaced in onCreate by the populated colour table and then passed to the lamp-id builders.
	 */
	Hashtable lampCache = new Hashtable();
	
	Handler handler = new Handler();
	boolean laidOut = false;
	String fontPath = "fonts/droidsans.ttf";
	boolean active=true;
	Point selectedPoint, imageCenter, touchPoint;
	TextView valueText, angleText;
	Point offset = new Point();
	int currentColor;
	ShapeDrawable dotDrawable;
	/**
	 * Raw 0 to 255 brightness read from the lamp status; saveSettings stores it back as a byte.
	 */
	int brightness;
	/**
	 * Slot arrays collected in onCreate alongside the frames; they are copied into lampChannels
	 * and the list is then set to null.
	 */
	private List pendingPackets = new ArrayList();
	long startTime, endTime;
		
	ToggleButton warmWhiteToggle;
	ToggleButton blueToggle;
	ToggleButton coolWhiteToggle;
	ToggleButton redToggle;
	double density, angle;
	
	public SeekBar brightnessSeekBar;
	private String ssid;
	
	/**
	 * Runs the batch at once on the calling thread, with one empty helper entry per lamp frame.
	 */
	void sendPackets(byte[] frame) {
		if (packetBuffers != null) {
			CommandTask[] helpers = new CommandTask[packetBuffers.length];
			new BatchStartRunnable(this, helpers, frame).run();
		}
	}
	
	// Sends the off command when none of the color channels is toggled on.
	final void sendOffIfNoneChecked() {
		if (!(warmWhiteToggle.isChecked() || blueToggle.isChecked() || coolWhiteToggle.isChecked() || redToggle.isChecked())) {
			// Level 99 is encoded for the device before sending, and the encoded frame is kept in
			// lastResponse.
			lastResponse = CommandFrames.buildLevel((byte) 99);
			lastResponse = drawHelper.encodeFrame(lastResponse);
			sendPackets(lastResponse);
		}
	}
	
	// Leaves only the toggle with the given view id checked.
	final void checkOnly(int id) {
		// An id that matches no toggle clears all four.
		warmWhiteToggle.setChecked(id == warmWhiteToggle.getId());
		coolWhiteToggle.setChecked(id == coolWhiteToggle.getId());
		blueToggle.setChecked(id == blueToggle.getId());
		redToggle.setChecked(id == redToggle.getId());
	}
	
	// Stores the current settings for every lamp in the same mode as the current lamp.
	final void saveSettings() {
		// Copies the colour, label text, angle, dot position, table key and seek-bar level onto
		// each lamp in the current mode, the current lamp included. Lamp status is persisted only
		// where info exists. With no current lamp, nothing is saved.
		if (currentLamp != null) {
			DeviceStatusDao statusDao = new DeviceStatusDao();
			LampStatusDao settingsDao = new LampStatusDao();
			Enumeration keys = ((MyApp)this.getApplication()).devicesByAddress.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				DeviceWidget lamp = (DeviceWidget) ((MyApp)this.getApplication()).devicesByAddress.get(key);
				if (lamp.mode == currentLamp.mode) {
					lamp.color = currentColor;
					lamp.address = angleText.getText().toString();
					lamp.alpha = (int) angle;
					lamp.position = selectedPoint;
					lamp.token = key;
					lamp.level = brightnessSeekBar.getProgress();
					if (lamp.info != null) {
						lamp.info.legacy = true;
						lamp.info.bandwidth = (byte) brightness;
						statusDao.save(lamp.info);
					}
					settingsDao.save(lamp);
				}
			}
			DatabaseManager.getInstance().closeDatabase();
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	public Manual_Mode() {
		new DeviceSender();
		new Placeholder();
		int sdk = Build.VERSION.SDK_INT;
	}
	
	/**
	 * Must run after layout, because the dot's width and height feed the position table, which is
	 * then cached. The table's dimension is the first_framedim resource times the screen density;
	 * for example, 150 at density 2.0 gives 300 pixels.
	 */
	public final void moveDotTo(int index) {
		if (imageCenter == null) {
			imageCenter = drawHelper.computeCenter(lampImage);
		}

		if (centerPoint == null) {
			centerPoint = new Point();		
			centerPoint.x = imageCenter.x;
			centerPoint.y = imageCenter.y;
			centerPoint.x = (centerPoint.x);
			centerPoint.y = (centerPoint.y);
		}
		
		
		if(positionTable == null) {
			positionTable = BitmapRenderer.computePositions(
					(int)(Integer.valueOf(this.getString(R.string.first_framedim)).intValue() * density),
					centerPoint, lampDot.getWidth(), lampDot.getHeight());
		}

		lampDot.setX(positionTable[index][0]);
		lampDot.setY(positionTable[index][1]);
	}
	
	public final void setOffset(int x, int y) {
		offset.x = x;
		offset.y = y;
	}
	
	public final void setActive(boolean newValue) {
		active = newValue;
	}
	
	public final int[][] getPositionTable() {
		return positionTable;
	}
	
	/**
	 * Runs the redraw work synchronously on the calling thread.
	 */
	public final void redraw() {
		SystemClock.uptimeMillis();
		SystemClock.uptimeMillis();
		new RedrawRunnable(this).run();
	}
	
	public final void setAngle(int newAngle) {
		angle = newAngle;
	}
	
	/**
	 * Requires currentLamp and returns the group for its mode.
	 */
	public final ArrayList loadGroupLamps() {
		return drawHelper.loadGroup(currentLamp.mode);
	}
	
	/**
	 * The angle indexes both positionTable and the colour table, so it must lie within both, and
	 * positionTable must already exist. Angles 91 to 268 show the first label part beside the dot;
	 * all others show empty text.
	 */
	public final void onAngleChanged(int angle) {
		this.selectedPoint = new Point();
		this.selectedPoint.x = positionTable[angle][0];
		this.selectedPoint.y = positionTable[angle][1];
		this.currentColor = colorTable.colors[angle];
		this.dotDrawable.getPaint().setColor(currentColor);
		if(angle > 90 && angle < 269) {
			angleText.setText(BitmapRenderer.angleLabel(angle)[0]);
		} else {
			angleText.setText("");
		}
		BitmapRenderer.bindDot(angleText, dotDrawable);
	}
	
	public final CommandFrames getCmdBuilder() {
		return cmdBuilder;
	}
	
	/**
	 * Back behaves exactly like the on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		backButton.performClick();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle args;
		
		// Window flags and the no-title feature are set before setContentView, as
		// requestWindowFeature requires; super.onCreate runs only after the layout is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow()
		.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_manual__mode);
		super.onCreate(savedInstanceState);
		
		density = this.getResources().getDisplayMetrics().density;
		drawHelper = new BitmapRenderer(Manual_Mode.this);
		ManualModeFlingListener manualModeFlingListener = new ManualModeFlingListener(this);
		gestureDetector = new GestureDetector(manualModeFlingListener);
		touchHelper = new CommandTask(this);
		
		args = getIntent().getExtras();
		// With no extras or no "ssid", no lamp is selected, packetBuffers stays null and the dot
		// keeps its default point.
		if (args != null) {
			// Timings are fetched before initTimings is called below, and they supply the default
			// for each of the 66 slots not marked ready.
			int[][] timings = ((MyApp)this.getApplication()).getTimings();
			ssid = args.getString("ssid");
			if (ssid != null) {
				currentLamp = (DeviceWidget) ((MyApp)this.getApplication()).devicesByAddress.get(ssid);
				if (currentLamp != null && currentLamp.info != null) {
					byte[] selectedCommand = drawHelper.encode(currentLamp.info.label);
					ArrayList packets = new ArrayList();
					this.selectedPoint = currentLamp.position;
					packets.add(selectedCommand);
					pendingPackets.add(currentLamp.slots);
					Enumeration names = ((MyApp)this.getApplication()).devicesByAddress.keys();
					while (names.hasMoreElements()) {
						String name = (String) names.nextElement();
						DeviceWidget current = (DeviceWidget) ((MyApp)this.getApplication()).devicesByAddress.get(name);
						// Another lamp is added only if it is dirty, in the same mode and has a
						// different title object; titles are compared by reference, not by text.
						if (current.dirty && current.mode == currentLamp.mode && current.title != currentLamp.title) {
							byte[] currentCommand = drawHelper.encode(current.info.label);
							packets.add(currentCommand);
							for (int i = 0; i < 66; i++) {
								if (!current.slots[i].ready) {
									current.slots[i].setValues(timings[i]);
									current.slots[i].ready = true;
								}
							}
							pendingPackets.add(current.slots);
						}
					}
					// Frames and slot arrays are added in step, so index i of packetBuffers and of
					// lampChannels refers to the same lamp, with the current lamp at 0.
					packetBuffers = new byte[packets.size()][4];
					lampChannels = new RadioConfig[packets.size()][66];
					packets.toArray(this.packetBuffers);
					pendingPackets.toArray(this.lampChannels);
					pendingPackets = null;
					((MyApp)this.getApplication()).initTimings();
					this.currentColor = currentLamp.color;
					for (int i = 0; i < 66; i++) {
						if (!currentLamp.slots[i].ready) {
							currentLamp.slots[i].setValues(timings[i]);
							currentLamp.slots[i].ready = true;
						}
					}
				} else {
					// A selected address with no lamp, or with no status, falls back to a fixed
					// default colour.
					currentColor = -16776961;
				}
			}
		}
		// Default dot position, used when no saved lamp position exists.
		if (selectedPoint == null) {
			selectedPoint = new Point(188, 438);
		}
		colorTable = new ColorPalette();
		new ColorTable();
		lampCache = ColorTable.populate(lampCache);
		lampImage = (ImageView)findViewById(R.id.iv_drawing2);
		brightnessSeekBar = (SeekBar)findViewById(R.id.brightness_control);
		valueText = (TextView)findViewById(R.id.brightness_readout);
		warmWhiteToggle = (ToggleButton)findViewById(R.id.toggle_btn_ww);
		blueToggle = (ToggleButton)findViewById(R.id.toggle_btn_blue);
		coolWhiteToggle = (ToggleButton)findViewById(R.id.toggle_btn_cw);
		redToggle = (ToggleButton)findViewById(R.id.toggle_btn_red);
		lampDot = (ImageView)findViewById(R.id.drawing);
		angleText = (TextView)findViewById(R.id.indicator);
		dotDrawable = BitmapRenderer.createDot();
		lampImage.getBackground();
		saveColorButton = (Button)findViewById(R.id.next_button);
		savedColorsButton = (Button)findViewById(R.id.apply_button);
		backButton = (Button)findViewById(R.id.backbutton);
		// The stored bandwidth byte is read as unsigned, so byte -1 becomes 255; the percent label
		// is derived from the same value.
		if(currentLamp != null && currentLamp.info != null) {
			brightnessSeekBar.setProgress(
				Math.round(currentLamp.info.bandwidth & 0xff)
			);
			valueText.setText(
				String.valueOf(
					BitmapRenderer.toPercent(currentLamp.info.bandwidth & 0xff)
				) + "%"
			);
			brightness = currentLamp.info.bandwidth & 0xff;
			angle = currentLamp.alpha;
			// Angles strictly between 90 and 269 build lamp ids from the first label part only;
			// other angles also pass the angle and the second label part.
			if(angle > 90.0 && angle < 269.0) {
				((MyApp)getApplication()).lampIds = BitmapRenderer.buildLampIds(
						this,
						currentLamp.info.bandwidth & 0xff,
						lampCache,
						BitmapRenderer.angleLabel(angle)[0],
						currentLamp.slots
				);
			} else {
				((MyApp)getApplication()).lampIds = drawHelper.buildLampIdsWithAngle(
						this,
						angle,
						currentLamp.info.bandwidth & 0xff,
						lampCache,
						BitmapRenderer.angleLabel(angle)[0],
						BitmapRenderer.angleLabel(angle)[1],
						currentLamp.slots
				);
			}
			
			// The angle comes from the saved alpha and indexes the colour table directly.
			currentColor = colorTable.colors[(int) angle];
			dotDrawable.getPaint().setColor(currentColor);
			
			if(angle > 90.0 && angle < 269.0) {
				angleText.setText(BitmapRenderer.angleLabel(angle)[0]);
			} else {
				angleText.setText("");
			}
			BitmapRenderer.bindDot(angleText, dotDrawable);
		}
		programButton = (Button)findViewById(2131099677);
		programButton.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		prevButton = (Button)findViewById(R.id.prevbutton);
		prevButton.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		findViewById(2131099679);
		statusText = (TextView) findViewById(R.id.bottom_status);
		statusText.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		stepDownButton = (Button)findViewById(R.id.manual_knob);
		stepUpButton = (Button)findViewById(R.id.knob2);
		
		// Posted so that it runs on the UI thread after the current pass, when the dial image has
		// been measured.
		lampImage.post(new SquareLayoutRunnable(this));
		lampImage.setOnTouchListener(new DialTouchListener(this));
		brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
		warmWhiteToggle.setOnCheckedChangeListener(new WarmWhiteToggleListener(this));
		coolWhiteToggle.setOnCheckedChangeListener(new CoolWhiteToggleListener(this));
		blueToggle.setOnCheckedChangeListener(new BlueToggleListener(this));
		redToggle.setOnCheckedChangeListener(new RedToggleListener(this));
		saveColorButton.setOnClickListener(new SaveColorClickListener(this));
		backButton.setOnClickListener(new ManualModeExitListener(this));
		savedColorsButton.setOnClickListener(new SavedColorsClickListener(this));
		lampImage.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
		angleText.setOnClickListener(new NoOpClickListener(this));
		programButton.setOnClickListener(new StartProgramListListener(this));
		stepDownButton.setOnClickListener(new StepDownProgressListener(this));
		stepUpButton.setOnClickListener(new StepUpProgressListener(this));
	}
		
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Redraws only when the position table exists, that is, after moveDotTo has run at least once;
	 * on the first start nothing is drawn here.
	 */
	protected void onResume() {
		DisplayMetrics metrics = null;
		
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (positionTable != null) {
			redraw();
		}
		super.onResume();
	}
}
