/*
 * Keeps application-wide state: the devices and names found by a scan, scan counters, two lookup
 * tables, a set of observable channels and a shared thread pool, all created once in the
 * constructor. Once registerObservers runs, this object observes several of those channels, and
 * update handles every notification by payload type. Status frames add devices to the list and
 * persist them, login results and radio configuration move counters and save slot data, host info
 * updates stored records, and lamp-monitor notifications post runnables on the lamp screen's
 * handler. reset clears the scan results between scans, and initTimings fills the timing table
 * that getRow and getTimings return. lamp, deviceAdapter and dataSource are not set here and must
 * be assigned before notifications that use them arrive.
 */
package com.alvalor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.alvalor.colors.Placeholder;
import com.alvalor.database.ChannelIndexDao;
import com.alvalor.database.DatabaseHelper;
import com.alvalor.database.DatabaseManager;
import com.alvalor.database.DeviceStatusDao;
import com.alvalor.model.DeviceWidget;
import com.alvalor.model.HostInfo;
import com.alvalor.model.LoginInfo;
import com.alvalor.model.RadioConfig;
import com.alvalor.model.StatusFrame;
import com.alvalor.observers.CommandObservable;
import com.alvalor.observers.ConfigObservable;
import com.alvalor.observers.ErrorObservable;
import com.alvalor.observers.FlagObservable;
import com.alvalor.observers.ProgressObservable;
import com.alvalor.observers.RequestObservable;
import com.alvalor.observers.ResultObservable;
import com.alvalor.observers.StateObservable;
import com.alvalor.scan.BitmapRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements Observer so one update method receives every subscribed notification; it tells the
 * sources apart by the payload's type and, only when no type matches, by comparing the observable
 * with lampMonitor.
 */
public class MyApp extends Application implements Observer {

	/**
	 * Assigned only inside update's lampMonitor branch, from the "DATA" preferences file in
	 * private mode, so it stays null until the first true lamp-monitor notification.
	 */
	private SharedPreferences prefs;

	public boolean connected;

	/**
	 * Observed by this object after registerObservers and exposed through getScanner.
	 */
	private ProgressObservable scanner;

	/**
	 * Observed by this object after registerObservers and exposed through getCacheWatcher.
	 */
	private ResultObservable cacheWatcher;

	/**
	 * Observed by this object after registerObservers and exposed through getConnector.
	 */
	private CommandObservable connector;

	/**
	 * Created in the constructor but not subscribed to by registerObservers, so its notifications
	 * never reach update.
	 */
	public ConfigObservable connectionState;

	/**
	 * Receives this application in its constructor, and update passes it the source of each
	 * connected status frame before the device list is touched.
	 */
	private BitmapRenderer deviceController;

	/**
	 * Handed out by getApp; this class only creates it.
	 */
	private Placeholder settings;

	/**
	 * A Hashtable, so each single get or put is synchronized; reset empties it, and entries are
	 * added by other code.
	 */
	public Hashtable cache;	

	public int[] lampIds;

	/**
	 * Both lists are Collections.synchronizedList wrappers: single calls lock the list, but
	 * iterating needs an explicit synchronized block on the list itself, which update uses for
	 * deviceList.
	 */
	private List deviceList, nameList;

	/**
	 * A plain ArrayList handed out live by getPendingList and left untouched by reset.
	 */
	private ArrayList pendingList;

	/**
	 * Maps an address to its DeviceWidget; the status-frame branch looks it up by the frame's
	 * source, the radio branch by the config's ssid. This class never adds entries or clears it.
	 */
	public Hashtable devicesByAddress;

	/**
	 * Starts false and is cleared again by finishScan; it is set true outside this class.
	 */
	public boolean scanning;
	
	public boolean ready;

	/**
	 * scanCount rises once per status frame handled without an escaping exception; errorCount
	 * rises once per RadioConfig and once per LoginInfo whose password equals label_error. reset
	 * zeroes both.
	 */
	private int scanCount, errorCount;

	/**
	 * Rises once per status frame, like scanCount, and also for each LoginInfo whose password
	 * equals label_found; reset zeroes it.
	 */
	private int foundCount;

	/**
	 * Emptied by reset; this class adds nothing to it.
	 */
	private ArrayList tempList;

	/**
	 * Created here and exposed as a public field, but not observed by this object.
	 */
	public RequestObservable sender;

	/**
	 * The field initializer allocates the 66 by 12 array, all zeros, before the constructor body
	 * runs, which is why the constructor can call initTimings on it.
	 */
	public int[][] timings = new int[66][12];

	public boolean directMode;

	/**
	 * Read without a null check when lampMonitor notifies, both for its handler and its resuming
	 * flag, so it must be assigned before that channel fires.
	 */
	public Select_Lamp lamp;

	public boolean paused;

	/**
	 * Created here, but registerObservers does not subscribe to it.
	 */
	public ErrorObservable radio;

	/**
	 * Subscribed to by registerObservers and removed again by unregisterObservers.
	 */
	public StateObservable store;

	/**
	 * The only channel update identifies by identity rather than by payload type.
	 * unregisterObservers does not remove it, so update keeps getting its notifications after that
	 * call.
	 */
	public FlagObservable lampMonitor;

	/**
	 * Used by the radio branch of update to save a device slot; it has no null check there, so it
	 * must be set before a ready RadioConfig for a known widget arrives.
	 */
	public ChannelIndexDao dataSource;

	/**
	 * Filled in the constructor with a 256-entry lookup, so valid indexes run from 0 to 255.
	 */
	public int[] levelTable;

	/**
	 * The status-frame branch skips persistence while this is null, but the HostInfo branch calls
	 * it unconditionally.
	 */
	public DeviceStatusDao deviceAdapter;

	/**
	 * A cached pool creates threads on demand and reuses idle ones; this class never shuts it
	 * down, so it lives as long as the process.
	 */
	public ExecutorService executor;

	/**
	 * Constructor
	 */
	public MyApp() {

		// The constructor builds every collection, table and observable before any observer
		// registration, so update never meets a null list or channel that it created itself.
		this.settings = new Placeholder();
		this.pendingList = new ArrayList();
		// The name list and device list get synchronized wrappers because update may add to them
		// from whatever thread notifies while the UI reads them.
		this.nameList = Collections.synchronizedList(new ArrayList());
		this.deviceList = Collections.synchronizedList(new ArrayList());
		this.devicesByAddress = new Hashtable();
		this.scanning = false;
		this.tempList = new ArrayList();
		this.directMode = false;
		this.paused = false;
		// Values never decrease, from 0 at index 0 to 100 at index 255, and follow i * 100 / 255
		// rounded down; for example index 128 gives 50 and index 254 gives 99.
		this.levelTable = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 3, 3, 
				3, 4, 4, 5, 5, 5, 6, 6, 7, 7, 
				7, 8, 8, 9, 9, 9, 10, 10, 10, 11, 
				11, 12, 12, 12, 13, 13, 14, 14, 14, 15, 
				15, 16, 16, 16, 17, 17, 18, 18, 18, 19, 
				19, 20, 20, 20, 21, 21, 21, 22, 22, 23, 
				23, 23, 24, 24, 25, 25, 25, 26, 26, 27, 
				27, 27, 28, 28, 29, 29, 29, 30, 30, 30, 
				31, 31, 32, 32, 32, 33, 33, 34, 34, 34, 
				35, 35, 36, 36, 36, 37, 37, 38, 38, 38, 
				39, 39, 40, 40, 40, 41, 41, 41, 42, 42, 
				43, 43, 43, 44, 44, 45, 45, 45, 46, 46, 
				47, 47, 47, 48, 48, 49, 49, 49, 50, 50, 
				50, 51, 51, 52, 52, 52, 53, 53, 54, 54, 
				54, 55, 55, 56, 56, 56, 57, 57, 58, 58, 
				58, 59, 59, 60, 60, 60, 61, 61, 61, 62, 
				62, 63, 63, 63, 64, 64, 65, 65, 65, 66, 
				66, 67, 67, 67, 68, 68, 69, 69, 69, 70, 
				70, 70, 71, 71, 72, 72, 72, 73, 73, 74, 
				74, 74, 75, 75, 76, 76, 76, 77, 77, 78, 
				78, 78, 79, 79, 80, 80, 80, 81, 81, 81, 
				82, 82, 83, 83, 83, 84, 84, 85, 85, 85, 
				86, 86, 87, 87, 87, 88, 88, 89, 89, 89, 
				90, 90, 90, 91, 91, 92, 92, 92, 93, 93, 
				94, 94, 94, 95, 95, 96, 96, 96, 97, 97, 
				98, 98, 98, 99, 99, 100 };
		// Must run after the field initializer has allocated timings and before anything calls
		// getRow; otherwise every row would read back as twelve zeros.
		this.initTimings();
		this.scanner = new ProgressObservable();
		this.cacheWatcher = new ResultObservable();
		this.connector = new CommandObservable();
		this.connectionState = new ConfigObservable();
		// Receives this application while it is still being constructed, before Android has called
		// onCreate.
		this.deviceController = new BitmapRenderer(this);
		this.cache = new Hashtable();
		this.sender = new RequestObservable();
		this.radio = new ErrorObservable();
		this.store = new StateObservable();
		this.lampMonitor = new FlagObservable();

		// Created once per application object and shared through the public field.
		this.executor = Executors.newCachedThreadPool();
		
		// The helper takes this application as its Context, and DatabaseManager.initialize stores
		// it, so database access elsewhere depends on this constructor having run.
		DatabaseHelper agent = new DatabaseHelper(this);

		DatabaseManager.initialize(agent);
	}

	/**
	 * Empties the scan results and zeroes the three counters so a new scan starts fresh. With
	 * deviceList empty, update's label and source checks accept every device again. pendingList,
	 * devicesByAddress and the scanning flag keep their values.
	 */
	public final void reset() {
		
		// Clears through the Hashtable and the list wrappers, so each clear takes its collection's
		// lock; the three counter writes that follow take no lock.
		this.cache.clear();
		this.nameList.clear();
		this.deviceList.clear();
		this.tempList.clear();
		this.foundCount = 0;
		this.scanCount = 0;
		this.errorCount = 0;
	}

	/**
	 * Goes through the synchronized wrapper, so the add takes the list's lock; null and duplicate
	 * names are stored as given.
	 */
	public final void addName(String name) {
		this.nameList.add(name);
	}

	/**
	 * Returns the live row array, not a copy, so writes by the caller change the shared table
	 * until initTimings runs again. An item outside 0 to 65 throws ArrayIndexOutOfBoundsException.
	 */
	public final int[] getRow(int item) {
		
		return this.timings[item];
	}

	/**
	 * Initializes this object as the observer of its observed objects
	 */
	public final void registerObservers() {
		
		((MyApp) this.getApplicationContext()).scanner.addObserver(this);
		((MyApp) this.getApplicationContext()).connector.addObserver(this);
		((MyApp) this.getApplicationContext()).cacheWatcher.addObserver(this);
		((MyApp) this.getApplicationContext()).store.addObserver((MyApp) this.getApplicationContext());
		((MyApp) this.getApplicationContext()).lampMonitor.addObserver(this);
	}

	/**
	 * Deactivates this object as the observer of its observed objects
	 */
	public final void unregisterObservers() {
		
		((MyApp) this.getApplicationContext()).scanner.deleteObserver(this);
		((MyApp) this.getApplicationContext()).cacheWatcher.deleteObserver(this);
		((MyApp) this.getApplicationContext()).connector.deleteObserver(this);
		((MyApp) this.getApplicationContext()).store.deleteObserver(this);
	}

	/**
	 * Reads the plain boolean field with no locking; it reports whatever the last writer stored.
	 */
	public final boolean isScanning() {
		return this.scanning;
	}

	/**
	 * Ends a wait for the lamps, so the next wait really waits.
	 */
	public final void finishScan() {
		// Only clears the flag; no counters or lists are touched, so results of the finished scan
		// stay until reset.
		this.scanning = false;
	}

	/**
	 * Returns the synchronized wrapper itself; code that iterates it must hold the list's lock, as
	 * update does.
	 */
	public final List getDeviceList() {
		return this.deviceList;
	}

	/**
	 * Returns the synchronized wrapper itself; iteration by callers needs a synchronized block on
	 * the returned list.
	 */
	public final List getNameList() {
		return this.nameList;
	}

	public final CommandObservable getConnector() {
		return this.connector;
	}

	public final ResultObservable getCacheWatcher() {
		return this.cacheWatcher;
	}

	public final ProgressObservable getScanner() {
		return this.scanner;
	}

	/**
	 * Returns the live unsynchronized list; this class never reads or changes its contents.
	 */
	public final ArrayList getPendingList() {
		return this.pendingList;
	}

	public final Placeholder getApp() {
		return this.settings;
	}

	/**
	 * Returns the same array object that getRow indexes, so changes made here show in getRow
	 * results and the reverse.
	 */
	public final int[][] getTimings() {
		return this.timings;
	}

    /**
     * Fills the timing table: 66 rows of 12 values each.
     */
	public final void initTimings () {
		
		// Each of the 66 rows gets all 12 cells written, zeros included, so calling this again
		// restores every cell to these constants even after callers changed rows through getRow or
		// getTimings.
		this.timings [0][0] = 720;
		this.timings [0][1] = 3028;
		this.timings [0][2] = 720;
		this.timings [0][3] = 4095;
		this.timings [0][4] = 4095;
		this.timings [0][5] = 0;
		this.timings [0][6] = 670;
		this.timings [0][7] = 3632;
		this.timings [0][8] = 670;
		this.timings [0][9] = 3913;
		this.timings [0][10] = 3913;
		this.timings [0][11] = 0;
		this.timings [1][0] = 0;
		this.timings [1][1] = 2318;
		this.timings [1][2] = 0;
		this.timings [1][3] = 2060;
		this.timings [1][4] = 2060;
		this.timings [1][5] = 0;
		this.timings [1][6] = 0;
		this.timings [1][7] = 2250;
		this.timings [1][8] = 0;
		this.timings [1][9] = 2000;
		this.timings [1][10] = 2000;
		this.timings [1][11] = 0;
		this.timings [2][0] = 0;
		this.timings [2][1] = 807;
		this.timings [2][2] = 0;
		this.timings [2][3] = 0;
		this.timings [2][4] = 1421;
		this.timings [2][5] = 0;
		this.timings [2][6] = 0;
		this.timings [2][7] = 800;
		this.timings [2][8] = 0;
		this.timings [2][9] = 0;
		this.timings [2][10] = 1400;
		this.timings [2][11] = 0;
		this.timings [3][0] = 1100;
		this.timings [3][1] = 2813;
		this.timings [3][2] = 1100;
		this.timings [3][3] = 4095;
		this.timings [3][4] = 4095;
		this.timings [3][5] = 0;
		this.timings [3][6] = 1084;
		this.timings [3][7] = 2746;
		this.timings [3][8] = 1084;
		this.timings [3][9] = 4034;
		this.timings [3][10] = 4034;
		this.timings [3][11] = 0;
		this.timings [4][0] = 821;
		this.timings [4][1] = 2144;
		this.timings [4][2] = 821;
		this.timings [4][3] = 1870;
		this.timings [4][4] = 2082;
		this.timings [4][5] = 0;
		this.timings [4][6] = 847;
		this.timings [4][7] = 2118;
		this.timings [4][8] = 847;
		this.timings [4][9] = 1857;
		this.timings [4][10] = 2056;
		this.timings [4][11] = 0;
		this.timings [5][0] = 0;
		this.timings [5][1] = 1255;
		this.timings [5][2] = 731;
		this.timings [5][3] = 794;
		this.timings [5][4] = 786;
		this.timings [5][5] = 0;
		this.timings [5][6] = 0;
		this.timings [5][7] = 1236;
		this.timings [5][8] = 721;
		this.timings [5][9] = 772;
		this.timings [5][10] = 773;
		this.timings [5][11] = 0;
		this.timings [6][0] = 1660;
		this.timings [6][1] = 1704;
		this.timings [6][2] = 1660;
		this.timings [6][3] = 4095;
		this.timings [6][4] = 4095;
		this.timings [6][5] = 0;
		this.timings [6][6] = 1626;
		this.timings [6][7] = 1743;
		this.timings [6][8] = 1626;
		this.timings [6][9] = 4095;
		this.timings [6][10] = 4095;
		this.timings [6][11] = 0;
		this.timings [7][0] = 1071;
		this.timings [7][1] = 1953;
		this.timings [7][2] = 1164;
		this.timings [7][3] = 1829;
		this.timings [7][4] = 1878;
		this.timings [7][5] = 0;
		this.timings [7][6] = 1071;
		this.timings [7][7] = 1953;
		this.timings [7][8] = 1164;
		this.timings [7][9] = 1829;
		this.timings [7][10] = 1878;
		this.timings [7][11] = 0;
		this.timings [8][0] = 724;
		this.timings [8][1] = 1212;
		this.timings [8][2] = 724;
		this.timings [8][3] = 759;
		this.timings [8][4] = 805;
		this.timings [8][5] = 0;
		this.timings [8][6] = 0;
		this.timings [8][7] = 1178;
		this.timings [8][8] = 875;
		this.timings [8][9] = 751;
		this.timings [8][10] = 746;
		this.timings [8][11] = 0;
		this.timings [9][0] = 2223;
		this.timings [9][1] = 1000;
		this.timings [9][2] = 2223;
		this.timings [9][3] = 3568;
		this.timings [9][4] = 3508;
		this.timings [9][5] = 0;
		this.timings [9][6] = 2200;
		this.timings [9][7] = 1635;
		this.timings [9][8] = 2200;
		this.timings [9][9] = 4095;
		this.timings [9][10] = 2734;
		this.timings [9][11] = 0;
		this.timings [10][0] = 1405;
		this.timings [10][1] = 1684;
		this.timings [10][2] = 1405;
		this.timings [10][3] = 1720;
		this.timings [10][4] = 1684;
		this.timings [10][5] = 0;
		this.timings [10][6] = 1405;
		this.timings [10][7] = 1684;
		this.timings [10][8] = 1405;
		this.timings [10][9] = 1720;
		this.timings [10][10] = 1684;
		this.timings [10][11] = 0;
		this.timings [11][0] = 788;
		this.timings [11][1] = 986;
		this.timings [11][2] = 788;
		this.timings [11][3] = 0;
		this.timings [11][4] = 986;
		this.timings [11][5] = 0;
		this.timings [11][6] = 786;
		this.timings [11][7] = 961;
		this.timings [11][8] = 786;
		this.timings [11][9] = 0;
		this.timings [11][10] = 961;
		this.timings [11][11] = 0;
		this.timings [12][0] = 2684;
		this.timings [12][1] = 703;
		this.timings [12][2] = 2684;
		this.timings [12][3] = 3486;
		this.timings [12][4] = 2955;
		this.timings [12][5] = 0;
		this.timings [12][6] = 2695;
		this.timings [12][7] = 985;
		this.timings [12][8] = 2695;
		this.timings [12][9] = 3181;
		this.timings [12][10] = 2734;
		this.timings [12][11] = 0;
		this.timings [13][0] = 1676;
		this.timings [13][1] = 1676;
		this.timings [13][2] = 1676;
		this.timings [13][3] = 1390;
		this.timings [13][4] = 1502;
		this.timings [13][5] = 0;
		this.timings [13][6] = 1654;
		this.timings [13][7] = 1698;
		this.timings [13][8] = 1654;
		this.timings [13][9] = 1401;
		this.timings [13][10] = 1524;
		this.timings [13][11] = 0;
		this.timings [14][0] = 832;
		this.timings [14][1] = 913;
		this.timings [14][2] = 832;
		this.timings [14][3] = 0;
		this.timings [14][4] = 913;
		this.timings [14][5] = 0;
		this.timings [14][6] = 826;
		this.timings [14][7] = 903;
		this.timings [14][8] = 826;
		this.timings [14][9] = 0;
		this.timings [14][10] = 898;
		this.timings [14][11] = 0;
		this.timings [15][0] = 3161;
		this.timings [15][1] = 770;
		this.timings [15][2] = 3161;
		this.timings [15][3] = 4054;
		this.timings [15][4] = 1833;
		this.timings [15][5] = 0;
		this.timings [15][6] = 3333;
		this.timings [15][7] = 1915;
		this.timings [15][8] = 3333;
		this.timings [15][9] = 2069;
		this.timings [15][10] = 1967;
		this.timings [15][11] = 0;
		this.timings [16][0] = 1918;
		this.timings [16][1] = 1429;
		this.timings [16][2] = 1918;
		this.timings [16][3] = 1259;
		this.timings [16][4] = 1314;
		this.timings [16][5] = 0;
		this.timings [16][6] = 1922;
		this.timings [16][7] = 1451;
		this.timings [16][8] = 1922;
		this.timings [16][9] = 1257;
		this.timings [16][10] = 1323;
		this.timings [16][11] = 0;
		this.timings [17][0] = 885;
		this.timings [17][1] = 857;
		this.timings [17][2] = 885;
		this.timings [17][3] = 0;
		this.timings [17][4] = 857;
		this.timings [17][5] = 0;
		this.timings [17][6] = 884;
		this.timings [17][7] = 852;
		this.timings [17][8] = 884;
		this.timings [17][9] = 0;
		this.timings [17][10] = 842;
		this.timings [17][11] = 0;
		this.timings [18][0] = 4015;
		this.timings [18][1] = 1125;
		this.timings [18][2] = 4015;
		this.timings [18][3] = 2236;
		this.timings [18][4] = 1466;
		this.timings [18][5] = 0;
		this.timings [18][6] = 4095;
		this.timings [18][7] = 1466;
		this.timings [18][8] = 4095;
		this.timings [18][9] = 1677;
		this.timings [18][10] = 1466;
		this.timings [18][11] = 0;
		this.timings [19][0] = 2140;
		this.timings [19][1] = 1240;
		this.timings [19][2] = 2140;
		this.timings [19][3] = 1080;
		this.timings [19][4] = 1125;
		this.timings [19][5] = 0;
		this.timings [19][6] = 2144;
		this.timings [19][7] = 1262;
		this.timings [19][8] = 2144;
		this.timings [19][9] = 1078;
		this.timings [19][10] = 1134;
		this.timings [19][11] = 0;
		this.timings [20][0] = 916;
		this.timings [20][1] = 800;
		this.timings [20][2] = 916;
		this.timings [20][3] = 0;
		this.timings [20][4] = 789;
		this.timings [20][5] = 0;
		this.timings [20][6] = 938;
		this.timings [20][7] = 798;
		this.timings [20][8] = 938;
		this.timings [20][9] = 0;
		this.timings [20][10] = 777;
		this.timings [20][11] = 0;
		this.timings [21][0] = 3975;
		this.timings [21][1] = 1129;
		this.timings [21][2] = 3975;
		this.timings [21][3] = 1200;
		this.timings [21][4] = 1309;
		this.timings [21][5] = 0;
		this.timings [21][6] = 4095;
		this.timings [21][7] = 1000;
		this.timings [21][8] = 4095;
		this.timings [21][9] = 1034;
		this.timings [21][10] = 1599;
		this.timings [21][11] = 0;
		this.timings [22][0] = 2200;
		this.timings [22][1] = 1025;
		this.timings [22][2] = 2200;
		this.timings [22][3] = 853;
		this.timings [22][4] = 1013;
		this.timings [22][5] = 0;
		this.timings [22][6] = 2320;
		this.timings [22][7] = 1080;
		this.timings [22][8] = 2345;
		this.timings [22][9] = 828;
		this.timings [22][10] = 1030;
		this.timings [22][11] = 0;
		this.timings [23][0] = 972;
		this.timings [23][1] = 911;
		this.timings [23][2] = 972;
		this.timings [23][3] = 0;
		this.timings [23][4] = 0;
		this.timings [23][5] = 0;
		this.timings [23][6] = 974;
		this.timings [23][7] = 909;
		this.timings [23][8] = 974;
		this.timings [23][9] = 0;
		this.timings [23][10] = 0;
		this.timings [23][11] = 0;
		this.timings [24][0] = 3975;
		this.timings [24][1] = 880;
		this.timings [24][2] = 3975;
		this.timings [24][3] = 1020;
		this.timings [24][4] = 1160;
		this.timings [24][5] = 0;
		this.timings [24][6] = 4095;
		this.timings [24][7] = 900;
		this.timings [24][8] = 4095;
		this.timings [24][9] = 1000;
		this.timings [24][10] = 1100;
		this.timings [24][11] = 0;
		this.timings [25][0] = 2226;
		this.timings [25][1] = 906;
		this.timings [25][2] = 2226;
		this.timings [25][3] = 779;
		this.timings [25][4] = 881;
		this.timings [25][5] = 0;
		this.timings [25][6] = 2352;
		this.timings [25][7] = 876;
		this.timings [25][8] = 2352;
		this.timings [25][9] = 787;
		this.timings [25][10] = 850;
		this.timings [25][11] = 0;
		this.timings [26][0] = 992;
		this.timings [26][1] = 836;
		this.timings [26][2] = 992;
		this.timings [26][3] = 0;
		this.timings [26][4] = 0;
		this.timings [26][5] = 0;
		this.timings [26][6] = 1004;
		this.timings [26][7] = 824;
		this.timings [26][8] = 1004;
		this.timings [26][9] = 0;
		this.timings [26][10] = 0;
		this.timings [26][11] = 0;
		// Rows 27, 28 and 29, like rows 33 to 35 further down, are zero in every column except the
		// last.
		this.timings [27][0] = 0;
		this.timings [27][1] = 0;
		this.timings [27][2] = 0;
		this.timings [27][3] = 0;
		this.timings [27][4] = 0;
		this.timings [27][5] = 0;
		this.timings [27][6] = 0;
		this.timings [27][7] = 0;
		this.timings [27][8] = 0;
		this.timings [27][9] = 0;
		this.timings [27][10] = 0;
		this.timings [27][11] = 1785;
		this.timings [28][0] = 0;
		this.timings [28][1] = 0;
		this.timings [28][2] = 0;
		this.timings [28][3] = 0;
		this.timings [28][4] = 0;
		this.timings [28][5] = 0;
		this.timings [28][6] = 0;
		this.timings [28][7] = 0;
		this.timings [28][8] = 0;
		this.timings [28][9] = 0;
		this.timings [28][10] = 0;
		this.timings [28][11] = 1298;
		this.timings [29][0] = 0;
		this.timings [29][1] = 0;
		this.timings [29][2] = 0;
		this.timings [29][3] = 0;
		this.timings [29][4] = 0;
		this.timings [29][5] = 0;
		this.timings [29][6] = 0;
		this.timings [29][7] = 0;
		this.timings [29][8] = 0;
		this.timings [29][9] = 0;
		this.timings [29][10] = 0;
		this.timings [29][11] = 743;
		this.timings [30][0] = 0;
		this.timings [30][1] = 860;
		this.timings [30][2] = 0;
		this.timings [30][3] = 880;
		this.timings [30][4] = 860;
		this.timings [30][5] = 0;
		this.timings [30][6] = 0;
		this.timings [30][7] = 850;
		this.timings [30][8] = 0;
		this.timings [30][9] = 950;
		this.timings [30][10] = 850;
		this.timings [30][11] = 0;
		this.timings [31][0] = 0;
		this.timings [31][1] = 750;
		this.timings [31][2] = 0;
		this.timings [31][3] = 750;
		this.timings [31][4] = 750;
		this.timings [31][5] = 0;
		this.timings [31][6] = 0;
		this.timings [31][7] = 739;
		this.timings [31][8] = 0;
		this.timings [31][9] = 739;
		this.timings [31][10] = 739;
		this.timings [31][11] = 0;
		this.timings [32][0] = 0;
		this.timings [32][1] = 0;
		this.timings [32][2] = 0;
		this.timings [32][3] = 0;
		this.timings [32][4] = 754;
		this.timings [32][5] = 0;
		this.timings [32][6] = 0;
		this.timings [32][7] = 0;
		this.timings [32][8] = 0;
		this.timings [32][9] = 0;
		this.timings [32][10] = 700;
		this.timings [32][11] = 0;
		this.timings [33][0] = 0;
		this.timings [33][1] = 0;
		this.timings [33][2] = 0;
		this.timings [33][3] = 0;
		this.timings [33][4] = 0;
		this.timings [33][5] = 0;
		this.timings [33][6] = 0;
		this.timings [33][7] = 0;
		this.timings [33][8] = 0;
		this.timings [33][9] = 0;
		this.timings [33][10] = 0;
		this.timings [33][11] = 4095;
		this.timings [34][0] = 0;
		this.timings [34][1] = 0;
		this.timings [34][2] = 0;
		this.timings [34][3] = 0;
		this.timings [34][4] = 0;
		this.timings [34][5] = 0;
		this.timings [34][6] = 0;
		this.timings [34][7] = 0;
		this.timings [34][8] = 0;
		this.timings [34][9] = 0;
		this.timings [34][10] = 0;
		this.timings [34][11] = 2169;
		this.timings [35][0] = 0;
		this.timings [35][1] = 0;
		this.timings [35][2] = 0;
		this.timings [35][3] = 0;
		this.timings [35][4] = 0;
		this.timings [35][5] = 0;
		this.timings [35][6] = 0;
		this.timings [35][7] = 0;
		this.timings [35][8] = 0;
		this.timings [35][9] = 0;
		this.timings [35][10] = 0;
		this.timings [35][11] = 1021;
		this.timings [36][0] = 0;
		this.timings [36][1] = 0;
		this.timings [36][2] = 0;
		this.timings [36][3] = 0;
		this.timings [36][4] = 0;
		this.timings [36][5] = 1520;
		this.timings [36][6] = 0;
		this.timings [36][7] = 0;
		this.timings [36][8] = 0;
		this.timings [36][9] = 0;
		this.timings [36][10] = 0;
		this.timings [36][11] = 3975;
		this.timings [37][0] = 0;
		this.timings [37][1] = 0;
		this.timings [37][2] = 0;
		this.timings [37][3] = 0;
		this.timings [37][4] = 0;
		this.timings [37][5] = 970;
		this.timings [37][6] = 0;
		this.timings [37][7] = 0;
		this.timings [37][8] = 568;
		this.timings [37][9] = 0;
		this.timings [37][10] = 0;
		this.timings [37][11] = 2196;
		this.timings [38][0] = 0;
		this.timings [38][1] = 0;
		this.timings [38][2] = 0;
		this.timings [38][3] = 0;
		this.timings [38][4] = 0;
		this.timings [38][5] = 726;
		this.timings [38][6] = 0;
		this.timings [38][7] = 0;
		this.timings [38][8] = 0;
		this.timings [38][9] = 0;
		this.timings [38][10] = 0;
		this.timings [38][11] = 1265;
		this.timings [39][0] = 0;
		this.timings [39][1] = 0;
		this.timings [39][2] = 0;
		this.timings [39][3] = 0;
		this.timings [39][4] = 0;
		this.timings [39][5] = 4095;
		this.timings [39][6] = 0;
		this.timings [39][7] = 0;
		this.timings [39][8] = 0;
		this.timings [39][9] = 0;
		this.timings [39][10] = 0;
		this.timings [39][11] = 2760;
		this.timings [40][0] = 0;
		this.timings [40][1] = 0;
		this.timings [40][2] = 0;
		this.timings [40][3] = 0;
		this.timings [40][4] = 0;
		this.timings [40][5] = 1797;
		this.timings [40][6] = 0;
		this.timings [40][7] = 0;
		this.timings [40][8] = 0;
		this.timings [40][9] = 0;
		this.timings [40][10] = 0;
		this.timings [40][11] = 1773;
		this.timings [41][0] = 0;
		this.timings [41][1] = 0;
		this.timings [41][2] = 0;
		this.timings [41][3] = 0;
		this.timings [41][4] = 0;
		this.timings [41][5] = 795;
		this.timings [41][6] = 0;
		this.timings [41][7] = 0;
		this.timings [41][8] = 0;
		this.timings [41][9] = 0;
		this.timings [41][10] = 0;
		this.timings [41][11] = 837;
		// Rows 42 to 44 set only column 5 and leave the other eleven cells at zero.
		this.timings [42][0] = 0;
		this.timings [42][1] = 0;
		this.timings [42][2] = 0;
		this.timings [42][3] = 0;
		this.timings [42][4] = 0;
		this.timings [42][5] = 3200;
		this.timings [42][6] = 0;
		this.timings [42][7] = 0;
		this.timings [42][8] = 0;
		this.timings [42][9] = 0;
		this.timings [42][10] = 0;
		this.timings [42][11] = 0;
		this.timings [43][0] = 0;
		this.timings [43][1] = 0;
		this.timings [43][2] = 0;
		this.timings [43][3] = 0;
		this.timings [43][4] = 0;
		this.timings [43][5] = 1772;
		this.timings [43][6] = 0;
		this.timings [43][7] = 0;
		this.timings [43][8] = 0;
		this.timings [43][9] = 0;
		this.timings [43][10] = 0;
		this.timings [43][11] = 0;
		this.timings [44][0] = 0;
		this.timings [44][1] = 0;
		this.timings [44][2] = 0;
		this.timings [44][3] = 0;
		this.timings [44][4] = 0;
		this.timings [44][5] = 771;
		this.timings [44][6] = 0;
		this.timings [44][7] = 0;
		this.timings [44][8] = 0;
		this.timings [44][9] = 0;
		this.timings [44][10] = 0;
		this.timings [44][11] = 0;
		this.timings [45][0] = 1960;
		this.timings [45][1] = 0;
		this.timings [45][2] = 1960;
		this.timings [45][3] = 2560;
		this.timings [45][4] = 0;
		this.timings [45][5] = 4095;
		this.timings [45][6] = 2100;
		this.timings [45][7] = 0;
		this.timings [45][8] = 2100;
		this.timings [45][9] = 2800;
		this.timings [45][10] = 0;
		this.timings [45][11] = 0;
		this.timings [46][0] = 1140;
		this.timings [46][1] = 0;
		this.timings [46][2] = 1010;
		this.timings [46][3] = 2537;
		this.timings [46][4] = 0;
		this.timings [46][5] = 2594;
		this.timings [46][6] = 1122;
		this.timings [46][7] = 0;
		this.timings [46][8] = 1122;
		this.timings [46][9] = 1966;
		this.timings [46][10] = 0;
		this.timings [46][11] = 0;
		this.timings [47][0] = 0;
		this.timings [47][1] = 0;
		this.timings [47][2] = 690;
		this.timings [47][3] = 1339;
		this.timings [47][4] = 0;
		this.timings [47][5] = 1315;
		this.timings [47][6] = 0;
		this.timings [47][7] = 0;
		this.timings [47][8] = 694;
		this.timings [47][9] = 1442;
		this.timings [47][10] = 0;
		this.timings [47][11] = 0;
		this.timings [48][0] = 1527;
		this.timings [48][1] = 3817;
		this.timings [48][2] = 1527;
		this.timings [48][3] = 2005;
		this.timings [48][4] = 3536;
		this.timings [48][5] = 0;
		this.timings [48][6] = 1476;
		this.timings [48][7] = 3947;
		this.timings [48][8] = 1476;
		this.timings [48][9] = 2069;
		this.timings [48][10] = 3654;
		this.timings [48][11] = 858;
		this.timings [49][0] = 1018;
		this.timings [49][1] = 2655;
		this.timings [49][2] = 1018;
		this.timings [49][3] = 1367;
		this.timings [49][4] = 2331;
		this.timings [49][5] = 0;
		this.timings [49][6] = 1018;
		this.timings [49][7] = 2628;
		this.timings [49][8] = 1018;
		this.timings [49][9] = 1346;
		this.timings [49][10] = 2315;
		this.timings [49][11] = 0;
		this.timings [50][0] = 0;
		this.timings [50][1] = 924;
		this.timings [50][2] = 0;
		this.timings [50][3] = 1144;
		this.timings [50][4] = 1261;
		this.timings [50][5] = 0;
		this.timings [50][6] = 0;
		this.timings [50][7] = 873;
		this.timings [50][8] = 0;
		this.timings [50][9] = 1090;
		this.timings [50][10] = 1202;
		this.timings [50][11] = 987;
		this.timings [51][0] = 700;
		this.timings [51][1] = 1460;
		this.timings [51][2] = 740;
		this.timings [51][3] = 690;
		this.timings [51][4] = 710;
		this.timings [51][5] = 0;
		this.timings [51][6] = 710;
		this.timings [51][7] = 1490;
		this.timings [51][8] = 750;
		this.timings [51][9] = 705;
		this.timings [51][10] = 740;
		this.timings [51][11] = 4075;
		this.timings [52][0] = 0;
		this.timings [52][1] = 0;
		this.timings [52][2] = 0;
		this.timings [52][3] = 809;
		this.timings [52][4] = 1110;
		this.timings [52][5] = 0;
		this.timings [52][6] = 0;
		this.timings [52][7] = 0;
		this.timings [52][8] = 0;
		this.timings [52][9] = 894;
		this.timings [52][10] = 1143;
		this.timings [52][11] = 2315;
		this.timings [53][0] = 0;
		this.timings [53][1] = 0;
		this.timings [53][2] = 0;
		this.timings [53][3] = 0;
		this.timings [53][4] = 803;
		this.timings [53][5] = 0;
		this.timings [53][6] = 0;
		this.timings [53][7] = 0;
		this.timings [53][8] = 0;
		this.timings [53][9] = 0;
		this.timings [53][10] = 783;
		this.timings [53][11] = 1043;
		this.timings [54][0] = 850;
		this.timings [54][1] = 0;
		this.timings [54][2] = 850;
		this.timings [54][3] = 650;
		this.timings [54][4] = 0;
		this.timings [54][5] = 4095;
		this.timings [54][6] = 860;
		this.timings [54][7] = 0;
		this.timings [54][8] = 860;
		this.timings [54][9] = 680;
		this.timings [54][10] = 0;
		this.timings [54][11] = 3670;
		this.timings [55][0] = 0;
		this.timings [55][1] = 0;
		this.timings [55][2] = 0;
		this.timings [55][3] = 819;
		this.timings [55][4] = 0;
		this.timings [55][5] = 2398;
		this.timings [55][6] = 0;
		this.timings [55][7] = 0;
		this.timings [55][8] = 0;
		this.timings [55][9] = 879;
		this.timings [55][10] = 0;
		this.timings [55][11] = 2473;
		this.timings [56][0] = 0;
		this.timings [56][1] = 0;
		this.timings [56][2] = 0;
		this.timings [56][3] = 718;
		this.timings [56][4] = 0;
		this.timings [56][5] = 1149;
		this.timings [56][6] = 635;
		this.timings [56][7] = 0;
		this.timings [56][8] = 635;
		this.timings [56][9] = 0;
		this.timings [56][10] = 600;
		this.timings [56][11] = 1346;
		this.timings [57][0] = 800;
		this.timings [57][1] = 0;
		this.timings [57][2] = 800;
		this.timings [57][3] = 830;
		this.timings [57][4] = 0;
		this.timings [57][5] = 4095;
		this.timings [57][6] = 920;
		this.timings [57][7] = 0;
		this.timings [57][8] = 920;
		this.timings [57][9] = 670;
		this.timings [57][10] = 600;
		this.timings [57][11] = 3160;
		this.timings [58][0] = 0;
		this.timings [58][1] = 0;
		this.timings [58][2] = 0;
		this.timings [58][3] = 0;
		this.timings [58][4] = 762;
		this.timings [58][5] = 2652;
		this.timings [58][6] = 0;
		this.timings [58][7] = 0;
		this.timings [58][8] = 0;
		this.timings [58][9] = 701;
		this.timings [58][10] = 701;
		this.timings [58][11] = 2201;
		this.timings [59][0] = 0;
		this.timings [59][1] = 0;
		this.timings [59][2] = 0;
		this.timings [59][3] = 735;
		this.timings [59][4] = 0;
		this.timings [59][5] = 1113;
		this.timings [59][6] = 685;
		this.timings [59][7] = 0;
		this.timings [59][8] = 675;
		this.timings [59][9] = 0;
		this.timings [59][10] = 590;
		this.timings [59][11] = 1246;
		this.timings [60][0] = 860;
		this.timings [60][1] = 0;
		this.timings [60][2] = 860;
		this.timings [60][3] = 860;
		this.timings [60][4] = 0;
		this.timings [60][5] = 4095;
		this.timings [60][6] = 1180;
		this.timings [60][7] = 0;
		this.timings [60][8] = 1180;
		this.timings [60][9] = 0;
		this.timings [60][10] = 0;
		this.timings [60][11] = 3050;
		this.timings [61][0] = 0;
		this.timings [61][1] = 0;
		this.timings [61][2] = 0;
		this.timings [61][3] = 0;
		this.timings [61][4] = 825;
		this.timings [61][5] = 2832;
		this.timings [61][6] = 615;
		this.timings [61][7] = 0;
		this.timings [61][8] = 615;
		this.timings [61][9] = 0;
		this.timings [61][10] = 821;
		this.timings [61][11] = 2216;
		this.timings [62][0] = 0;
		this.timings [62][1] = 0;
		this.timings [62][2] = 0;
		this.timings [62][3] = 769;
		this.timings [62][4] = 0;
		this.timings [62][5] = 1171;
		this.timings [62][6] = 700;
		this.timings [62][7] = 0;
		this.timings [62][8] = 693;
		this.timings [62][9] = 0;
		this.timings [62][10] = 613;
		this.timings [62][11] = 1265;
		this.timings [63][0] = 1090;
		this.timings [63][1] = 0;
		this.timings [63][2] = 1090;
		this.timings [63][3] = 750;
		this.timings [63][4] = 0;
		this.timings [63][5] = 4095;
		this.timings [63][6] = 1385;
		this.timings [63][7] = 0;
		this.timings [63][8] = 1345;
		this.timings [63][9] = 0;
		this.timings [63][10] = 0;
		this.timings [63][11] = 2980;
		this.timings [64][0] = 0;
		this.timings [64][1] = 0;
		this.timings [64][2] = 0;
		this.timings [64][3] = 0;
		this.timings [64][4] = 885;
		this.timings [64][5] = 3674;
		this.timings [64][6] = 0;
		this.timings [64][7] = 0;
		this.timings [64][8] = 0;
		this.timings [64][9] = 1122;
		this.timings [64][10] = 0;
		this.timings [64][11] = 2483;
		this.timings [65][0] = 0;
		this.timings [65][1] = 0;
		this.timings [65][2] = 0;
		this.timings [65][3] = 844;
		this.timings [65][4] = 0;
		this.timings [65][5] = 1360;
		this.timings [65][6] = 668;
		this.timings [65][7] = 0;
		this.timings [65][8] = 668;
		this.timings [65][9] = 657;
		this.timings [65][10] = 647;
		this.timings [65][11] = 1401;
	}
	
	/**
	 * update
	 */
	@Override
	public void update(@SuppressWarnings("rawtypes") Observable observable,
			Object data) {

		// The instanceof checks run in a fixed order, and the lampMonitor identity test comes
		// last. A Boolean from lampMonitor therefore reaches that branch only because it matches
		// none of the four payload types, and a null payload from lampMonitor also falls through
		// to it.
		if (data instanceof StatusFrame) {

			// This outer catch swallows everything silently. An exception from addDevice, which
			// sits outside the inner try, skips the counter increments below.
			try {
			
				StatusFrame info = (StatusFrame) data;
				
				// Frames that are not connected skip every list and database step but still count
				// toward scanCount and foundCount.
				if (info != null && info.connected) {
			
					// The renderer gets the source before the duplicate checks, so it sees
					// repeated sources that the list later rejects.
					this.deviceController.addDevice(info.source);

					try {

						// Both passes and the add hold the list's lock.
						synchronized (this.deviceList) {

							// First pass: a frame whose label is already listed ends processing
							// here, and neither the widget nor the database is touched.
							boolean found = false;
					
							// The list is raw, so each element is cast to StatusFrame while
							// iterating; a foreign element would throw into the inner catch.
							Iterator <StatusFrame> pen = this.deviceList.iterator();

							while (pen.hasNext()) {

								StatusFrame save = pen.next();

								// Labels are compared with equals on the stored frame, so a stored
								// frame with a null label would throw into the inner catch.
								if (save.label.equals(info.label)) {

									found = true;
									break;
								}

							}

							if (found == false) {
						
								boolean duplicate = false;
							
								// Second pass: a new label whose source is already listed is not
								// added. Example: a frame with label A from source X, then label B
								// from X, leaves only the A frame in the list.
								Iterator <StatusFrame> byAddress = this.deviceList.iterator();
							
								while (byAddress.hasNext()) {
							
									if (byAddress.next().source.equals(info.source)) {
								
										duplicate = true;
										break;									
									}
								}
							
								if (duplicate == false) {
						
									this.deviceList.add(info);
								}
							
								// This update runs whenever the label was new, even if the source
								// check blocked the add. In the A then B example, the widget for X
								// would hold the B frame and be marked dirty.
								if (this.devicesByAddress.containsKey(info.source)) {
							
									DeviceWidget device = (DeviceWidget) this.devicesByAddress.get(info.source);
								
									device.info = info;
									device.dirty = true;
								}

							}
						}
				
				
						// Persistence runs for every frame that passed the connected check,
						// including frames whose label was already listed.
						if (info != null && this.deviceAdapter != null) {
						
							// Loads all stored frames and copies the ssid from any record with the
							// same source; if several match, the last one wins. The save then
							// writes the frame with that ssid.
							List all = this.deviceAdapter.findAllMacSnIp();
						
							Iterator <StatusFrame> among = all.iterator();
						
							while (among.hasNext()) {
							
								StatusFrame old = among.next();
							
								if (old.source.equals(info.source)) {
							
									info.ssid = old.ssid;
								}
							}
						
							this.deviceAdapter.save(info);
						}					
					
						Log.d("go", "found device " + info.label);
					
					} catch (Exception e) {
						
						// Only prints the trace; the method goes on to the counter increments
						// below.
						e.printStackTrace();
					}
				}
				
				// Both counters rise together for every status frame, so after a scan foundCount
				// minus scanCount equals the number of LoginInfo payloads whose password matched
				// label_found.
				this.scanCount++;
				this.foundCount++;
				
			} catch (Exception e) {
			}
			
		} else if (data instanceof LoginInfo) {
			
			LoginInfo info = (LoginInfo) data;
			
			// Logs the username before the password comparison, so every login payload is logged
			// whatever its outcome.
			Log.d("go", "nodata " + info.username);
			
			// The password is compared with two string resources: a match on label_found adds to
			// foundCount, a match on label_error to errorCount, and any other value changes
			// nothing. The password must not be null, or equals throws to the notifier.
			if (info.password.equals(this.getString(R.string.label_found))) {
			
				this.foundCount++;
				
			} else if (info.password.equals(this.getString(R.string.label_error))) {
				
				this.errorCount++;
			}		
			
		} else if (data instanceof RadioConfig) {

			RadioConfig node = (RadioConfig) data;
			
			// Only ready configurations are applied, and only to a widget already in
			// devicesByAddress.
			if (node != null && node.ready && this.devicesByAddress != null) {

				// Looks up the widget by the config's ssid, not by a frame source as the status
				// branch does.
				DeviceWidget widget = (DeviceWidget) this.devicesByAddress.get(node.ssid);
				
				if (widget != null) {
				
					Log.d("number", node.ssid + " " + node.signal);
					
					// Signal values below 1 are skipped. Others pick slot signal - 1, so signal 1
					// writes slots[0].
					if (node.signal >= 1) {
					
						// signal must not exceed the length of the widget's slots array, or
						// indexing throws to the notifier. For example, signal 3 writes slots[2].
						RadioConfig channel = widget.slots[node.signal - 1];
						
						if (node != null) {
					
							channel.signal = node.signal;
							node.ready = true;
						
							// Copies the values, signal and ssid into the existing slot object, so
							// the widget keeps the same slot instance instead of storing the
							// incoming config.
							channel.setValues(node.getValues());
						
							channel.ssid = node.ssid;
							// Saves the updated slot through dataSource, which must be set by this
							// point.
							this.dataSource.save(channel);
							
							Log.d("number", channel.ssid + " " + channel.signal);
						}
					}
				}
			}

			// Runs for every RadioConfig payload, including ones skipped because they were not
			// ready, unknown or had a signal below 1.
			this.errorCount++;

		} else if (data instanceof HostInfo) {
			
			HostInfo host = (HostInfo) data;
			
			// Passes the host and address to deviceAdapter without a null check, so a HostInfo
			// arriving before deviceAdapter is set throws to the notifier.
			this.deviceAdapter.updateSn(host.host, host.address);
			
		} else if( observable == this.lampMonitor )
		{
			// The handler is read before the payload is examined, so lamp must be set even for
			// payloads that only clear resuming.
			Handler handler = this.lamp.getHandler();
			if( data instanceof Boolean )
			{
				// A true payload either schedules the timeout runnable or, in direct-connect mode,
				// clears resuming.
				if( (Boolean) data )
				{
					// Show the timeout dialog unless in direct-connect mode
					this.prefs = this.getSharedPreferences( "DATA" , Context.MODE_PRIVATE );
					// The preference is read afresh on each notification, so a change to
					// DirectConnect takes effect on the next true payload.
					if( this.prefs.getBoolean("DirectConnect", false) == false )
					{
						// Delayed by 1000 ms on the lamp screen's handler, so it runs after the
						// PopupDismisser posted below.
						handler.postDelayed( new ShowTimeoutDialogRunnable( this ) , 1000 );
					}
					
					else
					{
						this.lamp.resuming = false;
					}
				}
			}
			
			else
			{
				// Reached for a false Boolean or any non-Boolean payload from lampMonitor,
				// including null.
				this.lamp.resuming = false;
			}	
			
			// Posted with no delay for every lampMonitor notification. When the timeout runnable
			// was scheduled, the dismisser runs before it even though it was posted later.
			handler.post( new PopupDismisser( this ) );				
		}
	}	

}
