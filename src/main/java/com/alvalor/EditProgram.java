/*
 * Edits one program as a 24-hour time map whose points, effect markers, acclimation and lunar
 * cycle are ProgramDatabase rows keyed by program id; refreshView rebuilds the views in _rlTimeMap
 * from those rows. onCreate reads the intent extras, gathers the edited device and other dirty
 * devices in its mode, snapshots the rows for restoreSnapshot and creates or clones the
 * acclimation row. Map positions and values convert through timeToPosition, pixelToTime,
 * valueToPixel and pixelToValue, all scaled by canvasWidth and canvasHeight. saveProgram stores
 * the name and a PNG of the map, then starts the upload and a polling timer. Static helpers take
 * the activity as first argument and share its fields and database handle.
 */
package com.alvalor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvalor.canvas.CanvasBackgroundView;
import com.alvalor.canvas.CircleView;
import com.alvalor.canvas.LineView;
import com.alvalor.canvas.LunarCycleView;
import com.alvalor.colors.ColorPalette;
import com.alvalor.database.DatabaseManager;
import com.alvalor.database.DeviceStatusDao;
import com.alvalor.database.ProgramDatabase;
import com.alvalor.dialog.AcclimationDialog;
import com.alvalor.dialog.CustomDialog;
import com.alvalor.dialog.EffectDialog;
import com.alvalor.dialog.ProgramPointDialog;
import com.alvalor.model.ProgramEffect;
import com.alvalor.model.Acclimation;
import com.alvalor.model.DeviceWidget;
import com.alvalor.model.RadioConfig;
import com.alvalor.model.Program;
import com.alvalor.model.ScanBundle;
import com.alvalor.model.ProgramPoint;
import com.alvalor.model.LunarCycle;
import com.alvalor.scan.BitmapRenderer;
import com.alvalor.scan.BrightnessCurve;
import com.alvalor.scan.ProgramUploader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;

/**
 * Nearly all state sits in package-private fields that the static helpers below read and change
 * through the instance they are given. Many helpers assume onCreate has already set _dbHandler,
 * the toggles and the text views.
 */
public class EditProgram extends Activity{

	AcclimationDialog acclimationDialog;
	CustomDialog timeSettings;
	ProgramDatabase _dbHandler;
	Acclimation acclimation;
	LunarCycle lunarCycle;
	String _deviceAddress;
	/**
	 * Size of the time map in pixels. Every conversion between time, value and position, the popup
	 * placement and the time line length scale by these two, so a zero width puts every point at x
	 * 0.
	 */
	int canvasWidth;
	int canvasHeight;
	ToastHelper toasts;
	TextView _periodLabel;
	TextView _periodText;
	TextView _intensityLabel;
	TextView _intensityText;
	/**
	 * Id of the effect whose dialog refreshView reopens by posting a synthetic click;
	 * selectedPointId plays the same part for points.
	 */
	int selectedEffectId;
	/**
	 * Program this one was created from, read from the "id" extra; 0 when the extra is missing or
	 * not a number. Values above 2 make onCreate and createLunarCycle clone that program's first
	 * acclimation or lunar cycle row, while 1 and 2 feed the toggle and default checks.
	 */
	int _originProgramId;
	int stepIndex;
	ProgressDialog loadingDialog;
	double _density;
	RelativeLayout.LayoutParams timeLabelParams;
	TextView _phaseLabel;
	TextView _phaseText;
	TextView _smallTextTempView;
	ToggleButton acclimationToggle;
	ToggleButton lunarCycleToggle;
	boolean _dropDownApplied;
	private ArrayList pointViews;
	private ArrayList effectViews;
	ProgramUploader uploadService;
	String _radiantMac;
	BrightnessCurve pixelMapper;
	DeviceWidget info;
	/**
	 * One row per device, each holding that device's 66 RadioConfig slots, in the same order as
	 * radianceMaps.
	 */
	private RadioConfig[][] channelStates;
	private List channelList;
	/**
	 * One encoded label per device; index 0 is the edited device and the rest are the other dirty
	 * devices in its mode. Passed to the uploader and to previewColor.
	 */
	byte[][] radianceMaps;
	ProgressDialog progressDialog;
	Button saveButton;
	LayoutInflater inflater;
	View holdingZoneView;
	ScanBundle snapshot;
	int selectedPointId;
	Handler handler;
	BitmapRenderer processor;
	EditText mNameTxt;
	Editable nameText;
	RelativeLayout _rlTimeMap;
	Button closeButton;
	Button previewButton;
	Button stopButton;
	Button addPointButton;
	Button addEffectButton;
	Button acclimationButton;
	Button lunarCycleButton;
	ProgramPointDialog pointDialog;
	EffectDialog effectDialog;
	private int clickCount = 0;
	private int refreshes = 0;
	/**
	 * Replaced in onCreate by the integer in R.string.padding. Together with _Radius it sets the 2
	 * * (radius + padding) spacing that createPoint adds to each point's offset, and the
	 * right-hand limit for popups.
	 */
	int _Padding = 20;
	/**
	 * In density-independent units until onCreate multiplies it by the display density, e.g. 10 at
	 * density 2.0 becomes 20 px. Point circles, the valueToPixel margins and pixelToValue all use
	 * the scaled value.
	 */
	int _Radius = 10;
	private int timeMapItemCount = 0;
	private int _selectedOffsetX = 0;
	private int _selectedOffsetY = 0;
	/**
	 * Default row height until buildGrid sets it to a tenth of the map height; time lines start
	 * two rows down and effect buttons are two rows square.
	 */
	private int _rowHeight = 30;
	private int _gridRows = 4;
	private int _gridCols = 1;
	int _defaultDuration = 120;
	private int toggles = 0;
	private Boolean pointDialogShowing = false;
	ArrayList<ProgramPoint> points;
	ArrayList<ProgramEffect> effects;
	private ArrayList lunarPoints;
	private ArrayList lunarCycles;
	/**
	 * Ids 1 and 2 are handled apart throughout: names below 3 stay read-only, only ids above 2 are
	 * renamed and uploaded on save, id 1 forces the acclimation background and id 2 forces the
	 * lunar cycle flag.
	 */
	int _programId;
	String _programName;
	/**
	 * Candidate id for the next point. createPoint asks findFreePointId for the first free id from
	 * here and advances it only after an insert. Default curves and copies reset it to 1.
	 */
	int _nextPointId;
	int _nextEffectId;
	int selectedIndex;
	/**
	 * createPoint refuses to insert once the edited program holds this many points and shows a
	 * toast instead.
	 */
	int maxPoints;
	Boolean showShadow;
	String toastText;
	/**
	 * previewing and addPoint are flipped by toggleSelect and toggleAdd; callers set each to true
	 * and then toggle it, which leaves both false whatever they were before.
	 */
	boolean previewing;
	boolean addPoint;
	/**
	 * Passed to the background view as its visibility flag once points exist; loadDefaultPoints
	 * and the reset helpers set it.
	 */
	boolean defaultsApplied;
	private long lastSaveTime;
	/**
	 * Set when refreshView posts a synthetic click to reopen the selected point's dialog, so later
	 * refreshes do not post again until clearPointTouchPosted resets it; effectTouchPosted does
	 * the same for effects.
	 */
	boolean pointTouchPosted;
	boolean effectTouchPosted;
	boolean _finished;
	boolean _cancelled;
	boolean hasPendingAction;
	boolean isEditing;
	int effectY;
	int dragX;
	private ArrayList pointLayouts;
	private ArrayList effectLayouts;
	private Hashtable pointLayoutsById;
	private Hashtable effectLayoutsById;
	boolean timeLabelShown;
	private String _fontPath;

	/**
	 * Gives each field its starting value before onCreate runs; view references and _dbHandler
	 * stay null until onCreate assigns them.
	 */
	public EditProgram() {
		Boolean.valueOf(false);
		Boolean.valueOf(false);
		Boolean.valueOf(false);
		points = new ArrayList<>();
		effects = new ArrayList<>();
		lunarPoints = new ArrayList<>();
		lunarCycles = new ArrayList<>();
		_programId = 0;
		_programName = null;
		_nextPointId = 1;
		_nextEffectId = 1;
		selectedIndex = 0;
		maxPoints = 10;
		showShadow = false;
		toastText = null;
		previewing = false;
		addPoint = false;
		defaultsApplied = false;
		lastSaveTime = 0L;
		pointTouchPosted = false;
		effectTouchPosted = false;
		_finished = false;
		_cancelled = false;
		pointLayouts = new ArrayList<>();
		effectLayouts = new ArrayList<>();
		pointLayoutsById = new Hashtable<>();
		effectLayoutsById = new Hashtable<>();
		timeLabelShown = false;
		_fontPath = "fonts/droidsans.ttf";
		new ShowKeyboardTask(this);
		new PreviewRefreshRunnable(this);
	}

	static int getClickCount(EditProgram program) {
		return 0;
	}

	/**
	 * Converts an "H:M" time into a horizontal position on a map of the given width
	 */
	public static int timeToPosition(String time, int width){
		// Maps the 1440 minutes of a day linearly onto the width and rounds, e.g. "13:0" on a 720
		// px map gives 720 / 1440 * 780 = 390. Minutes above 59 are not folded into hours, "24:0"
		// lands exactly on width, and a string without ':' throws ArrayIndexOutOfBoundsException.
		String[] timeVals = time.split(":");
		float hours = Float.parseFloat(timeVals[0]);
		return Math.round(width / 1440.0F * (Float.parseFloat(timeVals[1]) + hours * 60.0F));
	}

	/**
	 * Inserts one point row unless the limit is reached. The time string goes to setSsid, the
	 * color to setRssi, the 0 to 100 value to setNoise, x to setSnr, y to setFrequency, rgb to
	 * setSamples and factor to setScore; refreshView and onPointClick read them back through the
	 * matching getters.
	 */
	final void createPoint(int programId, String time, int color, int value, int x, int y, int[] rgb, double factor) {
		int pointId = findFreePointId(programId, _nextPointId);
		ArrayList list = _dbHandler.loadPoints(_programId);
		// The limit counts the rows of _programId, even when programId names another program; a
		// null list counts as zero.
		if ((list != null ? list.size() : 0) >= maxPoints) {
			toastText = getString(2131296424);
			toasts.show(toastText);
		} else {
			// Each point's flags hold a running offset: the stored flags of the point whose id is
			// one less, or 0 if none, plus 2 * (radius + padding). With radius 20 and padding 20,
			// ids 1, 2 and 3 get 80, 160 and 240.
			int offset = getPreviousPointOffset(pointId) + ((_Radius + _Padding) << 1);
			ProgramPoint point = new ProgramPoint(programId, pointId);
			point.setSsid(time);
			point.setRssi(color);
			point.setNoise(value);
			point.setSnr(x);
			point.setFrequency(y);
			point.setFlags(offset);
			point.setSamples(rgb);
			point.setScore(factor);
			_dbHandler.insertPoint(point);
			Log.i("EditProgram", "A new point was added. X:" + point.getSnr() + ", Y:" + point.getFrequency());
			Log.i("EditProgram", "The new point's parent view size -> Width:" + canvasWidth + ", Height:" + canvasHeight);
			// Advanced only after an insert, so a refused point leaves the next candidate
			// unchanged.
			_nextPointId++;
		}
	}

	/**
	 * Places _smallTextTempView 20 px from the top at leftMargin and shows the time for that
	 * offset, padding hour and minute to two digits: width 1440 and leftMargin 545 give "9:5" and
	 * then "09:05". It does not set timeLabelShown; setTimeLabelShown does.
	 */
	static void showTimeLabel(EditProgram program, int width, int leftMargin) {
		String[] timeVals = pixelToTime(width, leftMargin).split(":");
		String hours;
		if (Integer.parseInt(timeVals[0]) < 10) {
			hours = "0" + timeVals[0] + ":";
		} else {
			hours = timeVals[0] + ":";
		}
		String sCurTime;
		if (Integer.parseInt(timeVals[1]) < 10) {
			sCurTime = hours + "0" + timeVals[1];
		} else {
			sCurTime = hours + timeVals[1];
		}
		Log.i("EditProgram", "Offset X:" + leftMargin + ", CurTime:" + sCurTime);
		Log.i("EditProgram", "CurHour:" + timeVals[0] + ", CurMinute:" + timeVals[1]);
		program.timeLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		program.timeLabelParams.leftMargin = leftMargin;
		program.timeLabelParams.topMargin = 20;
		program._smallTextTempView.setLayoutParams(program.timeLabelParams);
		program._smallTextTempView.setText(sCurTime);
		program._smallTextTempView.setVisibility(View.VISIBLE);
		Log.i("EditProgram", "The Time/Subtitle of a point is drawn");
	}

	/**
	 * Makes program.lunarCycle hold a row for the edited program: an existing row is reused,
	 * otherwise a 9:0 to 21:0 default with the given phase and light color is inserted.
	 */
	static void createLunarCycle(EditProgram program, int programId, String startTime, String endTime, String phase, String lightColor) {
		// Copy the lunar cycle of the program this one was cloned from
		if (program._originProgramId > 2) {
			ArrayList presets = program._dbHandler.loadLunarCycles(program._originProgramId);
			if (presets != null && presets.size() > 0) {
				LunarCycle clone = (LunarCycle) presets.get(0);
				// The clone gets the edited program id through setMode before it is inserted; only
				// the origin's first row is copied.
				clone.setMode(program._programId);
				program._dbHandler.insertLunarCycle(clone);
			}
		}
		ArrayList cycles = program._dbHandler.loadLunarCycles(program._programId);
		if (cycles != null && cycles.size() > 0) {
			program.lunarCycle = (LunarCycle) cycles.get(0);
		} else {
			// Only reached when the edited program has no cycle row yet; the new row's flag
			// follows lunarCycleToggle.
			int flag = program.lunarCycleToggle.isChecked() ? 1 : 0;
			program.lunarCycle = new LunarCycle(programId, 1, flag);
			program.lunarCycle.setSsid("9:0");
			program.lunarCycle.setPassword("21:0");
			program.lunarCycle.setKey(phase);
			program.lunarCycle.setToken(lightColor);
			// Program 2, or a program made from it, always gets flag 1; onCreate checks
			// lunarCycleToggle when the flag is 1.
			if (program._programId == 2 || program._originProgramId == 2) {
				program.lunarCycle.setFlag(1);
			}
			program._dbHandler.insertLunarCycle(program.lunarCycle);
		}
	}

	static void setPreviewing(EditProgram program, boolean value) {
		program.previewing = true;
	}

	/**
	 * Replaces every point of targetProgramId with copies of the source points. Targets are
	 * deleted first, _nextPointId restarts at 1, and each copy goes through createPoint, so ids
	 * are renumbered from 1, the flags offset is recomputed and the maxPoints limit applies.
	 */
	static void copyPoints(EditProgram program, int sourceProgramId, int targetProgramId) {
		ArrayList targetPoints = program._dbHandler.loadPoints(targetProgramId);
		if (targetPoints.size() > 0) {
			for (ProgramPoint point : (ArrayList<ProgramPoint>) targetPoints) {
				program._dbHandler.deletePoint(point);
			}
		}
		ArrayList sourcePoints = program._dbHandler.loadPoints(sourceProgramId);
		if (sourcePoints.size() > 0) {
			program._nextPointId = 1;
			for (ProgramPoint point : (ArrayList<ProgramPoint>) sourcePoints) {
				String time = point.getSsid();
				int value = point.getNoise();
				int x = point.getSnr();
				int y = point.getFrequency();
				int[] rgb = point.getSamples();
				double factor = point.getScore();
				program.createPoint(targetProgramId, time, point.getRssi(), value, x, y, rgb, factor);
			}
		}
	}

	static void setShadowChanged(EditProgram program, Boolean value) {}

	/**
	 * Runs on save. Preview and add modes both end off and the name is read from mNameTxt; for ids
	 * above 2 the program row gets the name and a PNG of the map before the upload starts. Ids 1
	 * and 2 lose their effect rows and the activity closes without uploading.
	 */
	static void saveProgram(EditProgram program, String mac) {
		program.previewing = true;
		program.toggleSelect();
		program.addPoint = true;
		program.toggleAdd();
		program.nameText = program.mNameTxt.getText();
		String name = program.nameText.toString();
		if (program._programId > 2) {
			byte[] image = program.captureTimeMap();
			program._dbHandler.updateProgram(new Program(program._programId, name, image));
		}
		// The shared database is closed after the program row is written and before the upload
		// runs.
		DatabaseManager.getInstance().closeDatabase();
		if (program._programId > 2) {
			// The progress dialog is shown through the handler, so it appears only when the posted
			// runnable runs.
			program.handler.post(new ShowProgressRunnable(program));
			try {
				ArrayList acclimations = program._dbHandler.loadAcclimations(program._programId);
				if (acclimations != null && acclimations.size() > 0) {
					Acclimation settings = (Acclimation) acclimations.get(0);
					if (settings != null) {
						settings.getRank();
					}
				}
				long startTime = System.currentTimeMillis();
				// The uploader gets the device address, program id, both toggle states, the map
				// size, the edited device's MAC and the encoded labels of every device in
				// radianceMaps.
				program.uploadService.upload(program, mac, program._programId, program.acclimationToggle.isChecked(),
						program.canvasWidth, program.canvasHeight, program._radiantMac, program.radianceMaps,
						program.lunarCycleToggle.isChecked());
				Timer timer = new Timer();
				// Polls after 500 ms and then every 100 ms; the task receives the start time and
				// its own Timer.
				timer.schedule(new WriteProgramTimerTask(program, startTime, timer), 500L, 100L);
			} catch (Exception e) {
				e.printStackTrace();
				// If starting the upload throws, saveForModeLamps still copies the program locally, but
				// only while progressDialog is showing.
				program.saveForModeLamps();
			}
		} else {
			program._dbHandler.deleteEffectsByProgram(program._programId);
			program.finish();
		}
	}

	static void setAdding(EditProgram program, boolean value) {
		program.addPoint = true;
	}

	static void setEffectChanged(EditProgram program, Boolean value) {}

	static void setTimeLabelShown(EditProgram program, boolean value) {
		program.timeLabelShown = true;
	}

	/**
	 * Converts a horizontal offset on a map of the given width into an "H:M" time
	 */
	public static String pixelToTime(int totalWidth, int offsetX){
		// Rounds to the nearest minute: a 720 px map and offset 390 give 390 / 720 * 1440 = 780
		// minutes, "13:0". Minutes are not padded, so callers add the leading zeros; an offset
		// equal to the width gives "24:0". A width of 0 does not throw: the double division gives
		// infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
		int minutes = (int) ((double) offsetX / totalWidth * 1440.0 + 0.5);
		String sCurTime = String.valueOf(minutes / 60) + ":";
		sCurTime += String.valueOf(Math.round(minutes % 60));
		Log.i("EditProgram", "Offset Y:" + offsetX + ",sCurTime:" + sCurTime);
		return sCurTime;
	}

	/**
	 * Replaces all points of programId with a six-point curve at 9:00, 11:00, 13:00, 17:00, 19:00
	 * and 21:00 with values 10, 20, 80, 80, 20 and 0, all blue with factor 260.
	 */
	private void loadDefaultPoints(int programId) {
		defaultsApplied = true;
		ArrayList list = _dbHandler.loadPoints(programId);
		if (list.size() > 0) {
			for (ProgramPoint point : (ArrayList<ProgramPoint>) list) {
				_dbHandler.deletePoint(point);
			}
		}
		_nextPointId = 1;
		// Default curve from 9:00 to 21:00
		String time1 = "9:0";
		// x and y come from canvasWidth and canvasHeight, so the map must be measured first; with
		// height 300 and radius 20, value 80 sits at 300 - 220 / 100 * 80 - 40 = 84.
		createPoint(programId, time1, Color.BLUE, 10, timeToPosition(time1, canvasWidth), valueToPixel(10, canvasHeight), null, 260.0);
		String time2 = "11:0";
		createPoint(programId, time2, Color.BLUE, 20, timeToPosition(time2, canvasWidth), valueToPixel(20, canvasHeight), null, 260.0);
		String time3 = "13:0";
		createPoint(programId, time3, Color.BLUE, 80, timeToPosition(time3, canvasWidth), valueToPixel(80, canvasHeight), null, 260.0);
		String time4 = "17:0";
		createPoint(programId, time4, Color.BLUE, 80, timeToPosition(time4, canvasWidth), valueToPixel(80, canvasHeight), null, 260.0);
		String time5 = "19:0";
		createPoint(programId, time5, Color.BLUE, 20, timeToPosition(time5, canvasWidth), valueToPixel(20, canvasHeight), null, 260.0);
		String time6 = "21:0";
		createPoint(programId, time6, Color.BLUE, 0, timeToPosition(time6, canvasWidth), valueToPixel(0, canvasHeight), null, 260.0);
	}

	static void setSelectedIndex(EditProgram program, int index) {}

	/**
	 * Same result as resetToDefaults and restoreDefaults; loadDefaultPoints sets defaultsApplied
	 * itself.
	 */
	static void applyDefaults(EditProgram program, int programId) {
		program.loadDefaultPoints(programId);
	}

	/**
	 * Reads the current program out of the DB, optionally saving the name and a screenshot first
	 */
	private ScanBundle buildSnapshot(boolean save) {
		ScanBundle bundle = new ScanBundle();
		_dbHandler = new ProgramDatabase();
		String name = "";
		// Saving writes the name and a PNG for ids above 2 and captures a second PNG for the
		// bundle; both captures need the map laid out.
		if (save) {
			if (nameText != null) {
				nameText = mNameTxt.getText();
			}
			name = nameText.toString();
			if (_programId > 2) {
				byte[] image = captureTimeMap();
				_dbHandler.updateProgram(new Program(_programId, name, image));
			}
			// payload is set only when saving. The opening snapshot leaves it as ScanBundle
			// initialises it, and its name is "".
			bundle.payload = captureTimeMap();
		}
		_dbHandler.openDatabase();
		ArrayList pointList = _dbHandler.loadPoints(_programId);
		ArrayList effectList = _dbHandler.loadEffects(_programId);
		ArrayList acclimationList = _dbHandler.loadAcclimations(_programId);
		ArrayList cycleList = _dbHandler.loadLunarCycles(_programId);
		DatabaseManager.getInstance().closeDatabase();
		// The bundle fields do not match their contents: channels holds points, ssids holds
		// effects, macs holds acclimations and rssis holds lunar cycles. saveForModeLamps and
		// restoreSnapshot read them back with this same mapping, so all three must change
		// together.
		bundle.channels = pointList;
		bundle.ssids = effectList;
		bundle.macs = acclimationList;
		bundle.rssis = cycleList;
		bundle.rawText = name;
		return bundle;
	}

	static void resetToDefaults(EditProgram program, int programId) {
		program.defaultsApplied = true;
		program.loadDefaultPoints(programId);
	}

	static int getLastEventId(EditProgram program) {
		return 0;
	}

	static void restoreDefaults(EditProgram program, int programId) {
		program.defaultsApplied = true;
		program.loadDefaultPoints(programId);
	}

	static void clearPointTouchPosted(EditProgram program, boolean value) {
		program.pointTouchPosted = false;
	}

	/**
	 * Replaces all points of programId with one blue point at 20:00, value 50, factor 260.
	 */
	static void loadSinglePoint(EditProgram program, int programId) {
		ArrayList list = program._dbHandler.loadPoints(programId);
		if (list.size() > 0) {
			for (ProgramPoint point : (ArrayList<ProgramPoint>) list) {
				program._dbHandler.deletePoint(point);
			}
		}
		program._nextPointId = 1;
		String time = "20:0";
		program.createPoint(programId, time, Color.BLUE, 50, timeToPosition(time, program.canvasWidth),
				program.valueToPixel(50, program.canvasHeight), null, 260.0);
	}

	static void clearEffectTouchPosted(EditProgram program, boolean value) {
		program.effectTouchPosted = false;
	}

	static int getToggles(EditProgram program) {
		return 0;
	}

	/**
	 * Renders the time map into a PNG
	 */
	final byte[] captureTimeMap() {
		View timeMap = _rlTimeMap;
		timeMap.setDrawingCacheEnabled(true);
		Bitmap drawingCache = timeMap.getDrawingCache();
		int targetSize = drawingCache.getWidth() / 4;
		int width = drawingCache.getWidth();
		int height = drawingCache.getHeight();
		double ratio = (double) width / height;
		double diagonal = Math.sqrt(ratio * ratio + 1.0);
		Matrix matrix = new Matrix();
		matrix.postScale((float) (ratio / diagonal * targetSize / width), (float) (1.0 / diagonal * targetSize / height));
		Drawable drawable = new BitmapDrawable(Bitmap.createBitmap(drawingCache, 0, 0, width, height, matrix, true));
		// The scaled bitmap is drawn again into a new bitmap at the drawable's intrinsic size,
		// keeping an alpha channel unless the drawable reports itself opaque.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 does not change the bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	/**
	 * Persists the program for every device running in the same mode, then dismisses the progress dialog
	 */
	final void saveForModeLamps(){
		if (progressDialog != null && progressDialog.isShowing()) {
			ScanBundle bundle = buildSnapshot(true);
			Enumeration macs = ((MyApp) getApplication()).devicesByAddress.keys();
			while (macs.hasMoreElements()) {
				String key = (String) macs.nextElement();
				DeviceWidget statusRef = (DeviceWidget) ((MyApp) getApplication()).devicesByAddress.get(key);
				if (statusRef.mode == info.mode && statusRef.info != null) {
					String dataKey = statusRef.info.ssid;
					Log.d("go", "save data for" + dataKey);
					ProgramDatabase dbHandler = new ProgramDatabase();
					// The program row is inserted before openDatabase is called for the child
					// rows, and the whole set is inserted once per matching device.
					dbHandler.insertProgram(new Program(_programId, bundle.rawText, bundle.payload));
					dbHandler.openDatabase();
					for (ProgramPoint point : (ArrayList<ProgramPoint>) bundle.channels) {
						dbHandler.insertPoint(point);
					}
					for (ProgramEffect scope : (ArrayList<ProgramEffect>) bundle.ssids) {
						dbHandler.insertEffect(scope);
					}
					for (Acclimation constellation : (ArrayList<Acclimation>) bundle.macs) {
						dbHandler.insertAcclimation(constellation);
					}
					for (LunarCycle calibration : (ArrayList<LunarCycle>) bundle.rssis) {
						dbHandler.insertLunarCycle(calibration);
					}
					DatabaseManager.getInstance().closeDatabase();
				}
			}
			// The dialog is dismissed through the handler once every matching device has been
			// written.
			handler.post(new DismissProgressRunnable(this));
		}
	}

	/**
	 * Marks the edited device's stored info as not legacy with version _programId + 3 cast to
	 * byte, e.g. program 5 gives 8 and program 125 gives -128, and saves it. Each other dirty
	 * device in the same mode with stored info gets the same version, saved once before and once
	 * after legacy is cleared. Nothing happens when info is null.
	 */
	static void syncDevices(EditProgram program) {
		if (program.info != null) {
			DeviceStatusDao deviceDb = new DeviceStatusDao();
			if (program.info.info != null) {
				program.info.info.legacy = false;
				program.info.info.version = (byte) (program._programId + 3);
				deviceDb.save(program.info.info);
				Enumeration devices = ((MyApp) program.getApplication()).devicesByAddress.keys();
				while (devices.hasMoreElements()) {
					String key = (String) devices.nextElement();
					DeviceWidget widget = (DeviceWidget) ((MyApp) program.getApplication()).devicesByAddress.get(key);
					if (widget.dirty && widget.mode == program.info.mode && widget.title != program.info.title) {
						if (widget.info != null) {
							widget.info.version = program.info.info.version;
							deviceDb.save(widget.info);
							widget.info.legacy = false;
							deviceDb.save(widget.info);
						}
					}
				}
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * Replaces the program's DB rows with the ones captured when the screen was opened
	 */
	static void restoreSnapshot(EditProgram program) {
		program._dbHandler.deleteEffectsByProgram(program._programId);
		ProgramDatabase pointDb = program._dbHandler;
		for (ProgramPoint point : (ArrayList<ProgramPoint>) pointDb.loadPoints(program._programId)) {
			pointDb.deletePoint(point);
		}
		ProgramDatabase cycleDb = program._dbHandler;
		for (LunarCycle cycle : (ArrayList<LunarCycle>) cycleDb.loadLunarCycles(program._programId)) {
			cycleDb.deleteLunarCycle(cycle);
		}
		ProgramDatabase acclimationDb = program._dbHandler;
		for (Acclimation settings : (ArrayList<Acclimation>) acclimationDb.loadAcclimations(program._programId)) {
			acclimationDb.deleteAcclimation(settings);
		}
		if (program.snapshot.rssis != null && program.snapshot.rssis.size() > 0) {
			program._dbHandler.insertLunarCycle((LunarCycle) program.snapshot.rssis.get(0));
		}
		if (program.snapshot.macs != null && program.snapshot.macs.size() > 0) {
			program._dbHandler.insertAcclimation((Acclimation) program.snapshot.macs.get(0));
		}
		if (program.snapshot.ssids != null && program.snapshot.ssids.size() > 0) {
			for (ProgramEffect scope : (ArrayList<ProgramEffect>) program.snapshot.ssids) {
				program._dbHandler.insertEffect(scope);
			}
		}
		if (program.snapshot.channels != null && program.snapshot.channels.size() > 0) {
			for (ProgramPoint point : (ArrayList<ProgramPoint>) program.snapshot.channels) {
				program._dbHandler.insertPoint(point);
			}
		}
	}

	/**
	 * Makes one pass over the effects in load order, bumping id on each match: with ids loaded as
	 * 1, 2 and a start of 1, the result is 3.
	 */
	public final int findFreeEffectId(int id) {
		ArrayList list = _dbHandler.loadEffects(_programId);
		for (int i = 0; i < list.size(); i++) {
			if (id == ((ProgramEffect) list.get(i)).getRssiMax()) {
				id++;
			}
		}
		return id;
	}

	/**
	 * Maps a 0 to 100 value onto the height with one point diameter kept free at each end: with
	 * height 300 and radius 20 the diameter is 40, so 0 gives 260, 100 gives 40 and 80 gives 84.
	 * The int cast truncates.
	 */
	public final int valueToPixel(int value, int canvasHeight){
		int diameter = _Radius << 1;
		return (int) (canvasHeight - (canvasHeight - (diameter << 1)) / 100.0 * value - diameter);
	}

	/**
	 * Clears and hides the label that showTimeLabel places and resets timeLabelShown.
	 */
	public final void hideTimeLabel() {
		timeLabelShown = false;
		_smallTextTempView.setText("");
		_smallTextTempView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Opens the point dialog for the tapped circle. The popup goes 30 px right of the circle
	 * unless a third of the screen width past that point would pass the map's right edge less 2 *
	 * (radius + padding) and 2 px; then it goes to the left.
	 */
	public final void onPointClick(View view) {
		Log.d("go", "point click" + view.getId());
		view.getX();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int popupWidth = metrics.widthPixels;
		// With a 1080 px screen, an 800 px map, radius and padding 20, and a circle at x 100 of
		// width 80: popupX is 210, and 360 + 210 = 570 stays under 718, so the popup x is 210.
		int popupX = (int) view.getX() + view.getWidth() + 30;
		if (popupX < 0) {
			popupX = view.getWidth() + 0 + 30;
		}
		// Open the popup to the left of the point when it would run past the map
		int xAxis = popupWidth / 3 + popupX > canvasWidth - ((_Radius + _Padding) << 1) - 2
				? (int) (view.getX() - popupWidth / 3 - (view.getWidth() + 30)) : popupX;
		// Circles carry their point's getBandwidth value as view id, set in refreshView, so only
		// points from the last refresh are found; an unknown id returns with the modes untouched.
		if (points.size() > 0) {
			ProgramPoint point = null;
			for (Object item : points) {
				if (((ProgramPoint) item).getBandwidth() == view.getId()) {
					point = (ProgramPoint) item;
					break;
				}
			}
			if (point == null) {
				return;
			}
			previewing = true;
			toggleSelect();
			addPoint = true;
			toggleAdd();
			if (pointDialogShowing) {
				pointDialog.dismiss();
				pointDialogShowing = false;
			}
			String[] timeVals = point.getSsid().split(":");
			int color = point.getRssi();
			// The dialog value comes from the stored y through pixelToValue, not from the stored
			// value, so it follows where the circle sits on the map.
			int value = pixelToValue(canvasHeight, point.getFrequency());
			double factor = point.getScore();
			pointDialog = new ProgramPointDialog(this, view, canvasWidth, canvasHeight, point, Integer.parseInt(timeVals[0]),
					Integer.parseInt(timeVals[1]), color, factor, value, xAxis, info);
			// The dialog width is 600 scaled by the display density.
			pointDialog.setWidth((int) (600.0 * _density), -2);
			pointDialog.setDeleteClickListener(new DeletePointListener(this, point.getBandwidth(), pointDialog));
			pointDialog.setActionClickListener(new PointPopupActionListener(this));
			pointDialog.show();
			pointDialogShowing = true;
			Log.d("EditProgram", "Point Click was executed.");
		}
	}

	/**
	 * Drops the map's last child when keep is false; the view to remove must have been the last
	 * one added, and the map must not be empty.
	 */
	public final void removeHoldingView(boolean keep) {
		if (!keep) {
			int childCount = _rlTimeMap.getChildCount();
			_rlTimeMap.removeViewAt(childCount - 1);
		}
	}

	/**
	 * Returns the flags of the point whose id is one less than id, or 0 if none, searching the
	 * points of _programId; createPoint adds the spacing to it.
	 */
	public final int getPreviousPointOffset(int id) {
		int offset = 0;
		ArrayList list = _dbHandler.loadPoints(_programId);
		for (int i = 0; i < list.size(); i++) {
			if (id - 1 == ((ProgramPoint) list.get(i)).getBandwidth()) {
				offset = ((ProgramPoint) list.get(i)).getFlags();
				break;
			}
		}
		return offset;
	}

	public final void toggleSelect(){
		previewing = !previewing;
	}

	/**
	 * Draws a vertical line with its time at the given offset and previews the color of that time
	 */
	public final void drawTimeLine(int width, int offsetX) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.leftMargin = offsetX + 0;
		params.topMargin = _rowHeight << 1;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setClickable(true);
		_rlTimeMap.addView(layout, params);
		String[] timeVals = pixelToTime(width, _Padding / 2 + offsetX).split(":");
		String hours;
		if (Integer.parseInt(timeVals[0]) < 10) {
			hours = "0" + timeVals[0] + ":";
		} else {
			hours = timeVals[0] + ":";
		}
		String sCurTime;
		if (Integer.parseInt(timeVals[1]) < 10) {
			sCurTime = hours + "0" + timeVals[1];
		} else {
			sCurTime = hours + timeVals[1];
		}
		Log.i("EditProgram", "Offset X:" + offsetX + ", CurTime:" + sCurTime);
		Log.i("EditProgram", "CurHour:" + timeVals[0] + ", CurMinute:" + timeVals[1]);
		TextView view = new TextView(this);
		view.setMaxLines(1);
		view.setSingleLine();
		view.setText(sCurTime);
		view.setTextSize(15.0F);
		view.setTextColor(Color.RED);
		layout.addView(view);
		LineView line = new LineView(this);
		// The line runs three rows shorter than the map, e.g. 300 - 90 = 210 px with 30 px rows.
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, canvasHeight - _rowHeight * 3));
		line.setLineStart(0, 0);
		line.setLineStop(0, canvasHeight - _rowHeight * 3);
		layout.addView(line);
		// The label's time feeds the brightness curve, and the resulting levels are previewed on
		// every device in radianceMaps.
		int[] color = pixelMapper.getLevels(BitmapRenderer.parseTime(sCurTime));
		processor.previewColor(color, 5, radianceMaps);
		Log.i("EditProgram", "A vertical line is drawn");
	}

	/**
	 * Opens the effect dialog for the tapped marker, placed like the point popup but with a popup
	 * width of a third of the screen plus 20 and no extra 2 px margin; the time passed to the
	 * dialog comes from the marker's x.
	 */
	public final void onEffectClick(View view) {
		int x = (int) view.getX();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int popupWidth = screenWidth / 3 + 20;
		int popupX = (int) view.getX() + view.getWidth() + 30;
		if (popupX < 0) {
			popupX = view.getWidth() + 0 + 30;
		}
		int xAxis = popupX + popupWidth > canvasWidth - ((_Radius + _Padding) << 1)
				? (int) (view.getX() - popupWidth - (view.getWidth() + 30)) : popupX;
		String[] timeVals = pixelToTime(canvasWidth, x).split(":");
		if (effects.size() > 0) {
			ProgramEffect selected = null;
			for (Object item : effects) {
				// Effect layouts carry their effect's getRssiMax value as view id, so only effects
				// from the last refresh are found.
				if (((ProgramEffect) item).getRssiMax() == view.getId()) {
					selected = (ProgramEffect) item;
					break;
				}
			}
			if (selected == null) {
				return;
			}
			previewing = true;
			toggleSelect();
			addPoint = true;
			toggleAdd();
			String type = selected.getAddress();
			int level = selected.getCount();
			// A dialog left open is dismissed before the new one replaces effectDialog.
			if (effectDialog != null && effectDialog.isShowing()) {
				effectDialog.dismiss();
			}
			effectDialog = new EffectDialog(this, view, canvasWidth, canvasHeight, selected, Integer.parseInt(timeVals[0]),
					Integer.parseInt(timeVals[1]), type, level, xAxis);
			effectDialog.setConfirmListener(new EffectPopupActionListener(this));
			effectDialog.show();
			Boolean.valueOf(true);
			// The cancel listener is attached after show and receives the effect's id and the
			// dialog.
			effectDialog.setCancelListener(new EffectDeleteClickListener(this, selected.getRssiMax(), effectDialog));
			Log.d("EditProgram", "Effect Click was executed.");
		}
	}

	/**
	 * Rebuilds the whole time map: background curve, points, effects and lunar cycle
	 */
	public final void refreshView(boolean enabled) {
		int width = canvasWidth;
		int height = canvasHeight;
		_rlTimeMap.removeAllViews();
		Log.i("EditProgram", "Removed all views on _rlTimeMap");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.leftMargin = 0;
		params.topMargin = 0;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setClickable(true);
		_rlTimeMap.addView(layout, params);
		CanvasBackgroundView background = new CanvasBackgroundView(this, width, height, _gridRows, _gridCols);
		background.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		background.setHasData(Boolean.valueOf(false));
		// Program 1 always shows the acclimation background, and its acclimation toggle is locked.
		if (_programId == 1 || acclimationToggle.isChecked()) {
			background.setIsHistory(true);
			if (_programId == 1) {
				acclimationToggle.setEnabled(false);
			}
		}
		// The background gets the points sorted by PointXComparator and stays without data when
		// the program has none.
		ArrayList list = _dbHandler.loadPoints(_programId);
		Log.i("EditProgram", "Point amount in DB: " + list.size());
		if (list.size() > 0) {
			Collections.sort(list, new PointXComparator(this));
			background.clearPoints();
			background.setPoints(list);
			background.setIndex(_Radius);
			background.setOffset(_Padding);
			background.setHasData(Boolean.valueOf(true));
			background.setVisible(Boolean.valueOf(defaultsApplied));
		}
		layout.addView(background);
		Log.i("EditProgram", "Parent View Size - W:" + width + ", H:" + height);
		Log.i("EditProgram", "Canvas View Size - W:" + width + ", H:" + height);
		Log.i("EditProgram", "Canvas Background was drawn");
		pointViews.clear();
		points.clear();
		ArrayList pointList = _dbHandler.loadPoints(_programId);
		Log.i("EditProgram", "Point amount in DB: " + pointList.size());
		pointLayouts.clear();
		pointLayoutsById.clear();
		if (pointList.size() > 0) {
			// Circles are built from a second read sorted by PointYComparator; rows whose id is
			// 9999 are skipped and so never appear in points.
			Collections.sort(pointList, new PointYComparator(this));
			for (int i = 0; i < pointList.size(); i++) {
				if (((ProgramPoint) pointList.get(i)).getBandwidth() != 9999) {
					ProgramPoint point = (ProgramPoint) pointList.get(i);
					points.add(point);
					point.getBandwidth();
					point.getSnr();
					point.getFrequency();
					int color = point.getRssi();
					CircleView circle = new CircleView(this);
					RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Each circle view is a 4 * radius square whose top-left corner is 2 * radius
					// left of and above the stored x and y, with the left edge capped at
					// canvasWidth - 2 * radius: radius 20, canvas 720 and x 760 give 720, capped
					// to 680.
					circleParams.leftMargin = point.getSnr() - (_Radius << 1);
					circleParams.leftMargin = circleParams.leftMargin > canvasWidth - (_Radius << 1)
							? canvasWidth - (_Radius << 1) : circleParams.leftMargin;
					circleParams.topMargin = point.getFrequency() - (_Radius << 1);
					circleParams.width = _Radius << 2;
					circleParams.height = _Radius << 2;
					circle.setLayoutParams(circleParams);
					circle.setRadius(_Radius);
					circle.setPoint(_Radius, _Radius);
					circle.setColor(color);
					circle.setId(point.getBandwidth());
					circle.setOnTouchListener(new PointDragTouchListener(this, (byte) 0));
					_rlTimeMap.addView(circle);
					Log.d("go",
							"point " + circleParams.leftMargin + " " + circleParams.topMargin + " current Time: "
							+ pixelToTime(canvasWidth, circleParams.leftMargin));
					circle.setOnTouchListener(new PointDragTouchListener(this, (byte) 0));
					// Reopen the dialog of the point that was selected before the refresh
					if (point.getBandwidth() == selectedPointId && !pointTouchPosted) {
						pointTouchPosted = true;
						MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
								MotionEvent.ACTION_DOWN, circle.getLeft() + 5, circle.getTop() + 5, 0);
						handler.post(new PointClickRunnable(this, circle, event));
					}
				}
			}
		}
		effectViews.clear();
		effects.clear();
		ArrayList effectList = _dbHandler.loadEffects(_programId);
		Log.i("EditProgram", "Effect amount in DB: " + effectList.size());
		effectLayouts.clear();
		effectLayoutsById.clear();
		if (effectList.size() > 0) {
			Collections.sort(effectList, new EffectIndexComparator(this));
			for (int i = 0; i < effectList.size(); i++) {
				// Effects with id 9999 are skipped like points; the rest are ordered by
				// EffectIndexComparator.
				if (((ProgramEffect) effectList.get(i)).getRssiMax() != 9999) {
					ProgramEffect effectItem = (ProgramEffect) effectList.get(i);
					effects.add(effectItem);
					int id = effectItem.getRssiMax();
					int x = effectItem.getIndex();
					int y = effectItem.getTotal();
					String type = effectItem.getAddress();
					RelativeLayout.LayoutParams effectParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					effectParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					effectParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					effectParams.leftMargin = x;
					effectParams.topMargin = y;
					LinearLayout effectLayout = new LinearLayout(this);
					effectLayout.setOrientation(LinearLayout.VERTICAL);
					effectLayout.setId(id);
					// Only effect markers take the enabled flag; point circles get their touch
					// listeners either way.
					effectLayout.setClickable(enabled);
					effectLayouts.add(effectLayout);
					effectLayoutsById.put(id, effectLayout);
					effectLayout.setOnTouchListener(new EffectDragTouchListener(this, (byte) 0));
					// Reopen the dialog of the effect that was selected before the refresh
					if (effectItem.getRssiMax() == selectedEffectId && !effectTouchPosted) {
						effectTouchPosted = true;
						MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
								MotionEvent.ACTION_DOWN, effectLayout.getLeft() + 5, effectLayout.getTop() + 5, 0);
						handler.post(new EffectClickRunnable(this, effectLayout, event));
					}
					_rlTimeMap.addView(effectLayout, effectParams);
					Button button = new Button(this);
					// Storm, Cloud, Aurora and Rainbow each get a background drawable; any other
					// type keeps the default button background.
					if (type.equals("Storm")) {
						button.setBackgroundResource(2130837581);
					} else if (type.equals("Cloud")) {
						button.setBackgroundResource(2130837569);
					} else if (type.equals("Aurora")) {
						button.setBackgroundResource(2130837567);
					} else if (type.equals("Rainbow")) {
						button.setBackgroundResource(2130837579);
					}
					button.setLayoutParams(new LinearLayout.LayoutParams(_rowHeight << 1, _rowHeight << 1));
					button.setClickable(false);
					effectLayout.addView(button);
					Log.i("EditProgram", "Effect ID:" + id + ", X:" + x + ", Y:" + y);
				}
			}
		}
		lunarPoints.clear();
		// acclimation must be set, as onCreate does, because its rank and limit fill the two text
		// views through format resources.
		_periodText.setText(String.format(getString(2131296427), Integer.valueOf(acclimation.getRank())));
		_intensityText.setText(String.format(getString(2131296428), Integer.valueOf(acclimation.getLimit())));
		lunarCycles.clear();
		ArrayList cycleList = _dbHandler.loadLunarCycles(_programId);
		Log.i("EditProgram", "LunarCycle amount in DB: " + cycleList.size());
		if (cycleList.size() > 0) {
			for (int i = 0; i < cycleList.size(); i++) {
				// Each cycle not marked 9999 overwrites _phaseText, so the last one's key is
				// shown.
				if (((LunarCycle) cycleList.get(i)).getChannel() != 9999) {
					LunarCycle cycle = (LunarCycle) cycleList.get(i);
					lunarCycles.add(cycle);
					String label = cycle.getKey();
					_phaseText.setText(label);
					cycle.getKey();
				}
			}
		}
		// Added last, the shadow layer is drawn above points and effects; it gets points sorted by
		// PointZComparator, and the program's lunar cycles, only when points exist.
		if (showShadow) {
			int shadowWidth = canvasWidth;
			int shadowHeight = canvasHeight;
			RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			shadowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			shadowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			shadowParams.leftMargin = 0;
			shadowParams.topMargin = 0;
			LinearLayout shadowLayout = new LinearLayout(this);
			shadowLayout.setOrientation(LinearLayout.VERTICAL);
			shadowLayout.setClickable(true);
			_rlTimeMap.addView(shadowLayout, shadowParams);
			LunarCycleView shadow = new LunarCycleView(this, shadowWidth, shadowHeight, _gridRows, _gridCols);
			shadow.setLayoutParams(new LinearLayout.LayoutParams(shadowWidth, shadowHeight));
			ArrayList shadowPoints = _dbHandler.loadPoints(_programId);
			Log.i("EditProgram", "Point amount in DB: " + shadowPoints.size());
			if (shadowPoints.size() > 0) {
				Collections.sort(shadowPoints, new PointZComparator(this));
				shadow.clear();
				shadow.setPoints(shadowPoints);
				ArrayList shadowCycles = _dbHandler.loadLunarCycles(_programId);
				Log.i("EditProgram", "LunarCycle amount in DB: " + shadowCycles.size());
				shadow.setPeriods(shadowCycles);
			}
			shadowLayout.addView(shadow);
			Log.i("EditProgram", "Parent View Size - W:" + shadowWidth + ", H:" + shadowHeight);
			Log.i("EditProgram", "Canvas View Size - W:" + shadowWidth + ", H:" + shadowHeight);
			Log.i("EditProgram", "Canvas_LunarCycleShadow was drawn");
		}
		Log.i("EditProgram", "RefreshView() is done.");
	}

	/**
	 * Same lookup as getPreviousPointOffset for effects: the getOffset of the effect whose id is
	 * one less, or 0.
	 */
	public final int getPreviousEffectOffset(int id) {
		int offset = 0;
		ArrayList list = _dbHandler.loadEffects(_programId);
		for (int i = 0; i < list.size(); i++) {
			if (id - 1 == ((ProgramEffect) list.get(i)).getRssiMax()) {
				offset = ((ProgramEffect) list.get(i)).getOffset();
				break;
			}
		}
		return offset;
	}

	/**
	 * Same single pass as findFreeEffectId over the points of programId, matching getBandwidth;
	 * with ids loaded as 1, 2, 3 and a start of 2, the result is 4.
	 */
	public final int findFreePointId(int programId, int id) {
		ArrayList list = _dbHandler.loadPoints(programId);
		for (int i = 0; i < list.size(); i++) {
			if (id == ((ProgramPoint) list.get(i)).getBandwidth()) {
				id++;
			}
		}
		return id;
	}

	public final void toggleAdd() {
		addPoint = !addPoint;
	}

	// Custom hide for Edit Mode + custom active text field
	public final void toggleEditor(boolean hide){
		// Ids below 3 never get an editable name, whatever hide is. While lunarCycleToggle is
		// checked, previewButton stays enabled.
		if (this._programId < 3){
			this.mNameTxt.setEnabled(false);
			this.mNameTxt.setFocusable(false);
		} else {
			this.mNameTxt.setEnabled(hide);
		}

		this.mNameTxt.clearFocus();
		// A true hide enables the map, close, stop and editing controls, and refreshView(hide)
		// rebuilds the map with effect markers clickable only when hide is true.
		this._rlTimeMap.setEnabled(hide);
		this.closeButton.setEnabled(hide);
		if (this.lunarCycleToggle.isChecked()){
			this.previewButton.setEnabled(true);
		} else {
			this.previewButton.setEnabled(hide);
		}
		this.stopButton.setEnabled(hide);
		this.addPointButton.setEnabled(hide);
		this.addEffectButton.setEnabled(hide);
		this.acclimationButton.setEnabled(hide);
		this.lunarCycleButton.setEnabled(hide);
		this.acclimationToggle.setEnabled(hide);
		this.lunarCycleToggle.setEnabled(hide);
		this.refreshView(hide);
	}

	/**
	 * Shows the stored name, or asks processor.getName for the id's name when the stored name is
	 * empty and keeps that as _programName; a null name is passed to setText as is. Ids below 3
	 * stay read-only, and the soft keyboard is hidden.
	 */
	public final void resetText(){
		if (_programName != null && _programName.length() == 0){
			mNameTxt.setText(processor.getName(this._programId));
			this._programName = mNameTxt.getText().toString();
		} else {
			mNameTxt.setText(this._programName);
		}

		if (this._programId < 3){
			this.mNameTxt.setEnabled(false);
			this.mNameTxt.setFocusable(false);
		} else {
			this.mNameTxt.setEnabled(true);
		}

		this.mNameTxt.clearFocus();
		EditProgram.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	// Custom hide for Edit Mode
	public final void lockFields(boolean hide){
		// Unlike toggleEditor, this leaves the preview and stop buttons as they are; everything
		// else follows hide the same way and ends with refreshView(hide).
		if (this._programId < 3){
			this.mNameTxt.setEnabled(false);
			this.mNameTxt.setFocusable(false);
		} else {
			this.mNameTxt.setEnabled(hide);
		}

		this.mNameTxt.clearFocus();
		this._rlTimeMap.setEnabled(hide);
		this.closeButton.setEnabled(hide);
		this.addPointButton.setEnabled(hide);
		this.addEffectButton.setEnabled(hide);
		this.acclimationButton.setEnabled(hide);
		this.lunarCycleButton.setEnabled(hide);
		this.acclimationToggle.setEnabled(hide);
		this.lunarCycleToggle.setEnabled(hide);
		this.refreshView(hide);
	}

	public final int getSelectedOffsetX() {
		return 0;
	}

	/**
	 * Converts a vertical offset on a map of the given height into a value between 0 and 100
	 */
	public final int pixelToValue(int totalHeight, int offsetY){
		int diameter = _Radius << 1;
		// Inverse of valueToPixel, 100 - (y - d) / (h - 2d) * 100 with d the point diameter,
		// clamped to 0..100 and rounded: height 300, radius 20 and y 84 give 100 - 44 / 220 * 100
		// = 80.
		double valFlt = 100.0 - (double) offsetY / (totalHeight - (diameter << 1)) * 100.0
				+ (double) diameter / (totalHeight - (diameter << 1)) * 100.0;
		return (int) Math.round(valFlt < 0.0 ? 0.0 : valFlt > 100.0 ? 100.0 : valFlt);
	}

	// Custom hide for Edit Mode
	public final void enforceRestrictions(boolean hide){
		// Unlike toggleEditor, this leaves the acclimation and lunar cycle buttons and toggles as
		// they are.
		if (this._programId < 3){
			this.mNameTxt.setEnabled(false);
			this.mNameTxt.setFocusable(false);
		} else {
			this.mNameTxt.setEnabled(hide);
		}

		this.mNameTxt.clearFocus();
		this._rlTimeMap.setEnabled(hide);
		this.closeButton.setEnabled(hide);
		// While lunarCycleToggle is checked, preview, stop and close stay enabled, overriding the
		// closeButton setting above.
		if (this.lunarCycleToggle.isChecked()){
			this.previewButton.setEnabled(true);
			this.stopButton.setEnabled(true);
			this.closeButton.setEnabled(true);
		} else {
			this.previewButton.setEnabled(hide);
			this.stopButton.setEnabled(hide);
			this.closeButton.setEnabled(hide);
		}
		this.addPointButton.setEnabled(hide);
		this.addEffectButton.setEnabled(hide);
		this.refreshView(hide);
	}

	public final int getRadius() {
		return _Radius;
	}

	public final int getPadding() {
		return _Padding;
	}

	public final int getSelectedOffsetY() {
		return 0;
	}

	/**
	 * Creates the handler on first use when onCreate has not yet set it.
	 */
	public final Handler getHandler() {
		if (handler == null) {
			handler = new Handler();
		}
		return handler;
	}

	public final int getPointRadius() {
		return _Radius;
	}

	public final boolean isTimeLabelShown() {
		return timeLabelShown;
	}

	/**
	 * Only counts calls in refreshes.
	 */
	public final void onBackgroundViewCreated() {
		refreshes++;
	}

	final void buildGrid(int height) {
		// Rows follow the map height: 300 px gives the 30 px row that the time line and the effect
		// markers are sized from.
		_rowHeight = height / 10;
	}

	/**
	 * Dialogs report dismissal here so onPointClick knows whether pointDialog still needs
	 * dismissing.
	 */
	public final void setDialogDismissed(boolean dismissed) {
		pointDialogShowing = !dismissed;
	}

	/**
	 * super.onBackPressed is not called, so back only does what those two click handlers do.
	 */
	@Override
	public void onBackPressed() {
		// Back runs the stop button's handler first, then the close button's handler, which is a
		// CloseEditorClickListener.
		stopButton.performClick();
		closeButton.performClick();
	}

	/**
	 * Builds the editor in order: window flags and layout, intent extras, device data, snapshot,
	 * scaled sizes, views and fonts, the acclimation row, then the listeners. The snapshot is
	 * taken before the acclimation clone or default is inserted, so it holds only rows that
	 * existed on opening.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.program_edit);
		new ColorPalette();

		this.processor = new BitmapRenderer(this);
		this.channelList = new ArrayList<>();

		Bundle extras = getIntent().getExtras();
		// DEVICE_ID and PROGRAM_ID are required; a missing or non-numeric PROGRAM_ID throws
		// NumberFormatException out of onCreate.
		this._deviceAddress = extras.getString("DEVICE_ID");
		this._programId = Integer.parseInt(extras.getString("PROGRAM_ID"));
		this._programName = extras.getString("PROGRAM_NAME");

		try {
			this._originProgramId = Integer.parseInt(extras.getString("id"));
		} catch (Exception xcep){
			this._originProgramId = 0;
		}

		this._radiantMac = extras.getString("mac");

		// One timing row per slot index, used to fill slots that are not yet ready.
		int[][] times = ((MyApp)getApplication()).getTimings();

		if (_radiantMac != null){
			this.info = (DeviceWidget) ((MyApp)getApplication()).devicesByAddress.get(_radiantMac);
			// A device without stored info has no address to send to, as when it is not found.
			if (info != null && info.info != null){
				this._deviceAddress = info.title;
				byte[] radiance = processor.encode(info.info.label);
				List radiances = new ArrayList<>();
				radiances.add(radiance);
				// Each device has 66 slots; a slot not yet ready gets the timing row of its index
				// and is marked ready.
				for (int z = 0; z < 66; z ++){
					if (!info.slots[z].ready){
						info.slots[z].setValues(times[z]);
						info.slots[z].ready = true;
					}
				}
				this.channelList.add(info.slots);
				// Collect the other devices with stored info that run in the same mode
				Enumeration devices = ((MyApp)getApplication()).devicesByAddress.keys();
				while (devices.hasMoreElements()){
					String key = (String)devices.nextElement();
					DeviceWidget widget = (DeviceWidget) ((MyApp)getApplication()).devicesByAddress.get(key);
					if (widget.dirty && widget.mode == info.mode && widget.title != info.title && widget.info != null){
						radiances.add(processor.encode(widget.info.label));
						for (int i = 0; i < 66; i ++){
							if (!widget.slots[i].ready){
								widget.slots[i].setValues(times[i]);
								widget.slots[i].ready = true;
							}
						}
						this.channelList.add(widget.slots);
					}
				}

				// Both arrays are sized by the device count; toArray fills them in list order,
				// replacing the inner arrays allocated here, so index 0 is the edited device in
				// each.
				this.radianceMaps = new byte[radiances.size()][4];
				this.channelStates = new RadioConfig[radiances.size()][66];
				radiances.toArray(this.radianceMaps);
				this.channelList.toArray(this.channelStates);
				this.channelList = null;
				((MyApp)getApplication()).initTimings();
			}
		}

		// Built even when no MAC was given.
		this.pixelMapper = new BrightnessCurve(this, this._radiantMac);

		this.handler = new Handler();

		this.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		/** Keep the program as it was on opening so that it can be restored */
		this.snapshot = this.buildSnapshot(false);

		this._density = getResources().getDisplayMetrics().density;
		_Radius = (int)(_Radius * _density);

		/** Read general padding from the string resources */
		_Padding = Integer.parseInt(this.getString(R.string.padding));

		this.saveButton = (Button) this.findViewById(R.id.editor_save_button);
		this.saveButton.setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));

		// Replaces the handle buildSnapshot created; all later reads and writes go through this
		// one.
		this._dbHandler = new ProgramDatabase();

		this.pointViews = new ArrayList<>();
		this.effectViews = new ArrayList<>();

		this._smallTextTempView = (TextView)findViewById(R.id.small_text_temp);
		this._periodLabel = (TextView)findViewById(R.id.text_effects);
		this._intensityLabel = (TextView)findViewById(R.id.shadow_text);
		this._periodText = (TextView)findViewById(R.id.effect_count_text);
		this._intensityText = (TextView)findViewById(R.id.lunar_count_text);

		this._periodLabel.setVisibility(View.INVISIBLE);
		this._periodText.setVisibility(View.INVISIBLE);
		this._intensityLabel.setVisibility(View.INVISIBLE);
		this._intensityText.setVisibility(View.INVISIBLE);

		this._phaseLabel = (TextView)findViewById(R.id.lm_cycle_text);
		this._phaseText = (TextView)findViewById(R.id.lm_cycle_mac);
		this._phaseLabel.setVisibility(View.INVISIBLE);
		this._phaseText.setVisibility(View.INVISIBLE);

		this.closeButton = (Button)findViewById(R.id.editor_close_button);

		this.previewButton = (Button) this.findViewById(R.id.edit_acclimation_button);
		this.previewButton.setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));

		this.stopButton = (Button)findViewById(R.id.add_point_button);
		this.stopButton.setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));

		this.addPointButton = (Button) this.findViewById(R.id.add_effect_button);
		this.addPointButton.setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));

		this.addEffectButton = (Button) this.findViewById(R.id.add_cycle);
		this.addEffectButton.setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));

		this.acclimationButton = (Button) this.findViewById(R.id.points_button);
		this.acclimationButton.setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));

		this.lunarCycleButton = (Button) this.findViewById(R.id.effects_fragment_button);
		this.lunarCycleButton.setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));
		this.acclimationButton.setVisibility(View.INVISIBLE);
		this.lunarCycleButton.setVisibility(View.INVISIBLE);

		this.acclimationToggle = (ToggleButton) findViewById(R.id.lunar_toggle);
		this.lunarCycleToggle = (ToggleButton) findViewById(R.id.effect_toggle);

		toasts = new ToastHelper(this);

		EditProgramGestureListener gestureListener = new EditProgramGestureListener(this, (byte) 0);
		new GestureDetector(this, gestureListener);

		this._rlTimeMap = (RelativeLayout)findViewById(R.id.time_map);

		this.mNameTxt = (EditText)findViewById(R.id.program_name);
		this.mNameTxt.setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));
		findViewById(R.id.name_group);

		((TextView)findViewById(R.id.text_name)).setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));
		((TextView)findViewById(R.id.text_panel)).setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));
		((TextView)findViewById(R.id.shadow_text)).setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));
		((TextView)findViewById(R.id.text_effects)).setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));
		((TextView)findViewById(R.id.lm_cycle_text)).setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));
		((TextView)findViewById(R.id.effect_count_text)).setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));
		((TextView)findViewById(R.id.lunar_count_text)).setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));
		((TextView)findViewById(R.id.lm_cycle_mac)).setTypeface(Typeface.createFromAsset(getAssets(), _fontPath));

		// The listener is called by the view tree on global layout changes of the map.
		this._rlTimeMap.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

		if (this._originProgramId > 2){
			// clone the acclimation row of the original program
			ArrayList presets = this._dbHandler.loadAcclimations(this._originProgramId);

			if (presets != null && presets.size() > 0){
				Acclimation clone = (Acclimation) presets.get(0);
				clone.setMode(_programId);
				this._dbHandler.insertAcclimation(clone);
			}
		}

		// The edited program's first acclimation row is used; without one, a default with rank 14
		// and limit 20 is inserted, its flag from acclimationToggle and its level set to 0 when
		// the origin is 0 or 2.
		ArrayList acclimations = this._dbHandler.loadAcclimations(this._programId);
		if (acclimations != null && acclimations.size() > 0){
			this.acclimation = (Acclimation) acclimations.get(0);
		}
		else{
			int lunar = acclimationToggle != null && acclimationToggle.isChecked() ? 1 : 0;
			this.acclimation = new Acclimation(this._programId, 1, lunar);
			if (_originProgramId == 0 || _originProgramId == 2) {
				acclimation.setLevel(0);
			}
			acclimation.setRank(14);
			acclimation.setLimit(20);
			this._dbHandler.insertAcclimation(acclimation);
		}

		this.uploadService = new ProgramUploader(this);

		this.saveButton.setOnClickListener(new SaveProgramClickListener(this));
		this.closeButton.setOnClickListener(new CloseEditorClickListener(this));
		// The listener is attached before setChecked, so the initial checked state also goes
		// through it. Program 1, and programs cloned from it, always start with acclimation on.
		this.acclimationToggle.setOnCheckedChangeListener(new AcclimationToggleListener(this));
		if (this.acclimation != null && (this.acclimation.getLevel() == 1 || this._programId == 1 || this._originProgramId == 1))
			this.acclimationToggle.setChecked(true);
		// Attached before setChecked, so the initial lunar cycle state also reaches the listener.
		this.lunarCycleToggle.setOnCheckedChangeListener(new LunarCycleToggleListener(this));
		if (this.lunarCycle != null && (this.lunarCycle.getFlag() == 1 || this._originProgramId == 2))
			this.lunarCycleToggle.setChecked(true);
		// Editing starts with preview shown and the stop button hidden.
		this.previewButton.setVisibility(View.VISIBLE);
		this.previewButton.setOnClickListener(new PreviewClickListener(this));
		this.stopButton.setVisibility(View.INVISIBLE);
		this.stopButton.setOnClickListener(new EditProgramEnableClickListener(this));
		this.addPointButton.setOnClickListener(new AddPointListener(this));
		this.addEffectButton.setOnClickListener(new AddEffectListener(this));
		this.acclimationButton.setOnClickListener(new AcclimationButtonListener(this));
		this.lunarCycleButton.setOnClickListener(new LunarCycleButtonListener(this));
		Log.e("EditProgram", "--- onCreate()...Done ---");
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		Log.e("EditProgram", "--- ON DESTROY ---");
	}

	@Override
	public void onPause(){
		super.onPause();
		Log.e("EditProgram", "-- ON PAUSE --");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("EditProgram", "-- ON Resume --");
		// Every resume rebuilds the map from the database, so rows written while the activity was
		// paused show up.
		this.refreshView(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.e("EditProgram", "-- ON STOP --");
	}
}
