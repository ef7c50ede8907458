package com.alvalor;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alvalor.command.CommandFrames;
import com.alvalor.database.DatabaseManager;
import com.alvalor.database.DeviceStatusDao;
import com.alvalor.database.ProgramDatabase;
import com.alvalor.model.DeviceWidget;
import com.alvalor.model.RadioConfig;
import com.alvalor.model.Program;
import com.alvalor.net.CommandTask;
import com.alvalor.scan.BitmapRenderer;
import com.alvalor.scan.ProgramUploader;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Shows the program slots of one device in a grid. The selected slot is kept in
 * profile.info.version as slot index plus 3, so version 3 means slot 0.
 */
public class ProgramList2 extends Activity {
	
	private String fontPath = "fonts/droidsans.ttf";
	private GridView gridView;
	private Button doneButton;
	private Button deleteModeButton;
	private ProgramAdapter adapter;
	private ArrayList slotItems;
	private int slotCount = 8;
	private RadioConfig[][] cells;
	private byte[][] dataBlocks;
	private List cellList;
	DeviceWidget profile;
	ProgramDatabase slots;
	private String profileName;
	private BitmapRenderer encoder;
	private ProgramUploader frameSender;
	private Bundle extras;
	public String ssid;
	boolean deleteMode = false;
	private Button backButton;

	/**
	 * save the status of this device and of all linked devices in the same mode
	 */
	static void saveStatus(ProgramList2 list) {
		// Without a profile nothing is saved and the database is not closed.
		if (list.profile != null) {
			DeviceStatusDao statusDao = new DeviceStatusDao();
			if (list.profile.info != null) {
				list.profile.info.legacy = false;
				statusDao.save(list.profile.info);
				Enumeration keys = ((MyApp) list.getApplication()).devicesByAddress.keys();
				while (keys.hasMoreElements()) {
					String key = (String) keys.nextElement();
					DeviceWidget dw = (DeviceWidget) ((MyApp) list.getApplication()).devicesByAddress.get(key);
					// Linked devices are those marked dirty, in the same mode, with a different
					// title; each takes this device's version and is saved unsynced too.
					if (dw.dirty && dw.mode == list.profile.mode && dw.title != list.profile.title) {
						if (dw.info != null) {
							dw.info.version = list.profile.info.version;
							dw.info.legacy = false;
							statusDao.save(dw.info);
						}
					}
				} // while
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	private void loadProfile(){
		
		// Any early return leaves profile, dataBlocks and cells unset; refreshGrid then shows no
		// slots, so no tile can reach removeSlot or sendCommand.
		extras = getIntent().getExtras();
		if (extras == null) return;
		// Read before initTimings() is called below; both fill loops use this local reference.
		int[][] timings = ((MyApp) getApplication()).getTimings();

		ssid = extras.getString("ssid");
		if (ssid == null) return;
		profile = (DeviceWidget) ((MyApp) getApplication()).devicesByAddress.get(ssid);
		if (profile == null) return;
		
		profileName = profile.title;
		
		// The profile's own label goes first, so row 0 of dataBlocks and of cells belongs to this
		// device and later rows follow the same order.
		byte[] label = encoder.encode(profile.info.label);
		
		
		ArrayList configArray = new ArrayList();
		configArray.add(label);
		cellList.add(profile.slots);
		
		Enumeration keys = ((MyApp) getApplication()).devicesByAddress.keys();							
		
		while(keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			DeviceWidget dw = (DeviceWidget) ((MyApp) getApplication()).devicesByAddress.get(key);
			if ((!dw.dirty) || dw.mode != profile.mode || dw.title == profile.title) {
				continue;
			}
			byte [] configBlock = encoder.encode(dw.info.label);
			configArray.add(configBlock);
			cellList.add(dw.slots);
			// fill any unset slots with current settings...
			for (int i = 0; i < 66; i++) {
				if (dw.slots[i].ready == false) {
					dw.slots[i].setValues(timings[i]);
				}
			}
		} // while	
		
		// toArray stores into an array of exactly the list size, so the inner [4] and [66] arrays
		// are replaced by the list elements, not filled.
		dataBlocks = new byte[configArray.size()][4];
		cells = new RadioConfig[configArray.size()][66];
		configArray.toArray(dataBlocks);
		cellList.toArray(cells);
		// Dropped after copying, so loadProfile must run only once per onCreate.
		cellList = null; // for gc
		((MyApp) getApplication()).initTimings();
		
		// fill any unset slots of this device as well
		for (int i = 0; i < 66; i++) {
			if (profile.slots[i].ready == false) {
				profile.slots[i].setValues(timings[i]);
			}
		}
	} // loadProfile
	

	private void fillEmptySlots() {
		Program testItem;

		for (int i = 0; i < slotCount; i++) {
			testItem = slots.loadProgram(i);
			if (testItem == null) {
				testItem = new Program(i, null, null);
				slots.insertProgram(testItem);
			}
		}
	}

	/**
	 * reload the program slots and rebuild the grid
	 */
	public final void refreshGrid() {
		
		// without a device (loadProfile returned early) there are no slots to show
		if (profile == null) return;
		// be sure the version is at least 3
		if (profile.info.version < 3) {
			profile.info.version = 3;
		}
		
		slotItems = slots.loadAllPrograms();
		if (gridView == null) {
			gridView = (GridView) findViewById(R.id.grid_view);
		}
		// After the clamp the index is version - 3, e.g. version 5 selects item 2; it must be
		// below the number of stored slots.
		Program selectedItem = (Program) slotItems
				.get(profile.info.version < 3 ? 0 : profile.info.version
						- 3);
		selectedItem.setSuccess(true);

		adapter = new ProgramAdapter(this, slotItems, deleteMode, profile.mode);
		gridView.setAdapter(adapter);
	}

	/**
	 * set the selected program slot
	 * 
	 * @param gridPosition grid position of the slot
	 */
	public final void setSelectedSlot(int gridPosition) {
		// The byte cast wraps above position 124: 125 gives -128, which refreshGrid then resets to
		// slot 0.
		profile.info.version = (byte) (gridPosition + 3);		
	}

	/**
	 * select a program slot on this device and its linked devices: the slot is stored in
	 * profile.info.version and its level frame (slot plus 1) goes to every address.
	 * 
	 * @param slot the program slot, 0 turns the running program off
	 */
	final void sendCommand(byte slot) {
		setSelectedSlot(slot);
		byte[] frame = encoder.encodeFrame(CommandFrames.buildLevel((byte) (1 + slot)));
		for (int i = 0; i < dataBlocks.length; i++) {
			new CommandTask(this).executeOnExecutor(((MyApp) getApplication()).executor,
					new byte[][] { frame, frame, dataBlocks[i] });
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.program_list);
		CommandFrames commands = new CommandFrames();
		encoder = new BitmapRenderer(this);

		frameSender = new ProgramUploader(this);
		cellList = new ArrayList();
		
		Handler frameHandler = new Handler();
		// encoder and cellList must exist before this call; slots is not used by it.
		loadProfile();
		 
		
		slots = new ProgramDatabase();

		
		doneButton = (Button) findViewById(R.id.add_button);
		
		deleteModeButton = (Button) findViewById(R.id.edit_button);
		deleteModeButton.setVisibility(View.VISIBLE);

		Hashtable gCells = new Hashtable();

		backButton = (Button) findViewById(R.id.back_button);
		backButton.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		Button nextButton = (Button) findViewById(R.id.next_button);
		nextButton.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		TextView mTv = (TextView) findViewById(R.id.dbgTx);
		mTv.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));

		ArrayList items = new ArrayList();
		Program testItem;

		// Slots 0 to 2 are rewritten with fixed labels on every create, so fillEmptySlots only
		// adds placeholders for 3 to 7.
		testItem = new Program(0, getString(R.string.select_program), null);
		slots.insertProgram(testItem);

		testItem = new Program(1, getString(R.string.load_program), null);
		slots.insertProgram(testItem);

		testItem = new Program(2, getString(R.string.name_program), null);
		slots.insertProgram(testItem);

		fillEmptySlots();

		doneButton.setOnClickListener(new ProgramList2DoneListener(this));
		backButton.setOnClickListener(new ProgramList2ManualListener(this));

		deleteModeButton.setOnClickListener(new ProgramList2ToggleListener(this));

		Log.e("ProgramList", "--- onCreate()...Done ---");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("ProgramList", "-- ON Resume --");
		// Reset before refreshGrid passes it to the new adapter.
		deleteMode = false;
		// need to refresh the list view
		fillEmptySlots();
		refreshGrid();
	}

	/**
	 * return the ssid of the current device.
	 * 
	 * @return the ssid
	 */
	public final String getSsid() {
		return ssid;
	}

	/**
	 * remove (clear) a programslot
	 * 
	 * @param viewId
	 *            - the slot to clear
	 */
	public final void removeSlot(int viewId) {
		slots.deleteProgram(viewId);
		// Passes the data blocks of this device and every linked one along with the cleared slot
		// index.
		frameSender
				.send(dataBlocks, viewId);
		// Clearing the selected slot moves the selection back to slot 0.
		if (viewId == (int) (profile.info.version - 3)) {
			profile.info.version = 3;
			
		}
		Program selectedItem = (Program) slotItems
				.get(profile.info.version < 3 ? 0 : profile.info.version
						- 3);
		selectedItem.setSuccess(true);
		fillEmptySlots();
		refreshGrid();
	} // removeSlot

}
