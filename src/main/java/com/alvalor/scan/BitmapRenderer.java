package com.alvalor.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvalor.MyApp;
import com.alvalor.R;
import com.alvalor.command.CommandFrames;
import com.alvalor.database.*;
import com.alvalor.model.*;
import com.alvalor.net.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lamp controller shared by the screens: scan engine, frame codec, database and drawing helpers.
 *
 * <p>A wire frame is {@code 0xA9, L, payload (L bytes), sum high, sum low}: L is the payload
 * length and the trailer is the 16-bit sum of the payload bytes, big endian. Payloads come from
 * {@link CommandFrames} and start {@code 0x01, 0x00, command}, so the command is at byte 4.</p>
 */
public class BitmapRenderer {

    static final String TAG = "BitmapRenderer";

    Context context;
    String tag = TAG;

    public BitmapRenderer() {
    }

    public BitmapRenderer(Context context) {
        this.context = context;
    }

    // ---- frame codec -------------------------------------------------------------------------

    /** Wraps a command payload into a wire frame. */
    public byte[] encodeFrame(byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) 0xA9;
        frame[1] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 2, payload.length);
        int sum = checksum(payload, 0, payload.length);
        frame[frame.length - 2] = (byte) (sum >> 8);
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }

    static int checksum(byte[] data, int from, int count) {
        int sum = 0;
        for (int i = from; i < from + count; i++) {
            sum += data[i] & 0xFF;
        }
        return sum & 0xFFFF;
    }

    /** Length in bytes of the complete frame at {@code offset}, or -1 when there is none. */
    static int frameLength(byte[] raw, int offset) {
        if (offset + 2 > raw.length || raw[offset] != (byte) 0xA9) {
            return -1;
        }
        int total = (raw[offset + 1] & 0xFF) + 4;
        if (offset + total > raw.length) {
            return -1;
        }
        return total;
    }

    /**
     * Copies the complete frames at the start of a read buffer out of it, back to back. A buffer
     * that does not start with a complete frame is returned as it is.
     */
    public byte[] decodeFrame(byte[] raw) {
        int end = 0;
        int length;
        while ((length = frameLength(raw, end)) > 0) {
            end += length;
        }
        return end == 0 ? raw : Arrays.copyOf(raw, end);
    }

    /** Splits back-to-back frames into one array each. */
    public byte[][] splitFrames(byte[] raw) {
        List<byte[]> frames = new ArrayList<byte[]>();
        int offset = 0;
        int length;
        while ((length = frameLength(raw, offset)) > 0) {
            frames.add(Arrays.copyOfRange(raw, offset, offset + length));
            offset += length;
        }
        return frames.toArray(new byte[frames.size()][]);
    }

    /** Logs a received frame; the bytes are left as they are. */
    public static void handleFrame(byte[] raw) {
        int length = frameLength(raw, 0);
        Log.d(TAG, "frame type " + (raw.length > 4 ? raw[4] : -1) + (length < 0 ? " (incomplete)" : ""));
    }

    /** 0..255 to 0..100. */
    public static int toPercent(int value) {
        return value * 100 / 255;
    }

    /** IPv4 text ("a.b.c.d") to its 4 address bytes. */
    public byte[] encode(String ip) {
        String[] parts = ip.split("\\.");
        byte[] address = new byte[4];
        for (int i = 0; i < 4; i++) {
            address[i] = (byte) Integer.parseInt(parts[i].trim());
        }
        return address;
    }

    /** The bytes of a text, as sent for SSIDs, passwords and the dotted address text. */
    public static byte[] toBytes(String text) {
        return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
    // ---- scan --------------------------------------------------------------------------------

    /** Scan phase: 1 ping sweep, 2 status, 3 serial numbers, 4 colour tables, 5 done. */
    int stage;
    /** Percent shown by the progress ticker. */
    int progress;
    /** True while the progress dialog is up; the ticker stops when it turns false. */
    public boolean scanning;
    /** Set when a status round started with finishNow has ended. */
    boolean finished;
    /** Handed to MyApp.lampMonitor at the end of a scan: true asks for the timeout / Reset dialog. */
    boolean directMode;
    AsyncTask[] scanTasks = new AsyncTask[0];
    AsyncTask[] snTasks = new AsyncTask[0];
    AsyncTask[] pendingTasks = new AsyncTask[0];

    private MyApp app() {
        return (MyApp) context.getApplicationContext();
    }

    private WifiManager wifi() {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private WifiInfo wifiInfo() {
        return wifi().getConnectionInfo();
    }

    /** The phone's subnet from its WiFi address, "a.b.c." for a.b.c.d. */
    private String subnet() {
        String ip = Formatter.formatIpAddress(wifiInfo().getIpAddress());
        return ip.substring(0, ip.lastIndexOf('.') + 1);
    }

    /** True when the lamp address is on the phone's subnet. */
    public boolean isActive(String ip) {
        return ip != null && ip.startsWith(subnet());
    }

    /**
     * Quick check of the lamps at these addresses: a status request to each; MyApp.scanning turns
     * true once all of them have answered or given up.
     */
    public void checkLamps(List<String> ips) {
        finished = false;
        requestStatus(ips, true);
        Timer timer = new Timer();
        timer.schedule(new CheckFinishTask(this, timer), 0, 150);
    }

    /** Notes a lamp that answered: it gets a widget, so its colour table and tile follow. */
    public void addDevice(String mac) {
        if (mac != null && !app().devicesByAddress.containsKey(mac)) {
            app().devicesByAddress.put(mac, new DeviceWidget(context));
        }
    }

    public void resetState() {
        stage = 0;
        progress = 0;
        finished = false;
    }

    /** Serial number request; the reply goes to DeviceStatusDao.updateSn through MyApp. */
    public AsyncTask requestName(String ip) {
        // timeout 2000 ms, low byte first
        return new CommandTask(context).executeOnExecutor(app().executor, encodeFrame(CommandFrames.buildAck()),
                ip.getBytes(), encode(ip), new byte[]{(byte) 0xD0, 0x07});
    }

    /** The 12 channel values (0..4095, two bytes each, big endian) of a colour-table frame, from byte 6. */
    public int[] decode(byte[] frame) {
        return readValues(frame, 6);
    }

    /** 12 values of two bytes each, big endian, from {@code offset} on (the reverse of toBytes(int[])). */
    static int[] readValues(byte[] data, int offset) {
        int[] values = new int[12];
        for (int i = 0; i < 12; i++) {
            values[i] = ((data[offset + 2 * i] & 0xFF) << 8) | (data[offset + 1 + 2 * i] & 0xFF);
        }
        return values;
    }

    /** The text of a serial-number reply (the payload after 01 00 09). */
    public static String extractAddress(byte[] frame) {
        int end = Math.min(frame.length, 2 + (frame[1] & 0xFF));
        return new String(frame, 5, Math.max(0, end - 5), java.nio.charset.StandardCharsets.UTF_8).trim();
    }

    /** Rescan after the setup wizard; the end of the scan offers the timeout / Reset dialog. */
    public void rescanAfterSetup() {
        directMode = true;
        app().executor.execute(new ScanStartTask(this, String.valueOf(wifiInfo().getSSID()), subnet()));
    }

    /** Reset in the timeout dialog: scans the rest of the subnet. */
    public void scanRestOfSubnet() {
        directMode = false;
        app().executor.execute(new ClearScanStartTask(this, String.valueOf(wifiInfo().getSSID()), subnet()));
    }

    /** Rescan from the lamp list. */
    public void refresh() {
        directMode = false;
        app().executor.execute(new ScanStartTask(this, String.valueOf(wifiInfo().getSSID()), subnet()));
    }

    /** Ping sweep of prefix + first..last; the hosts that answer are added to MyApp's name list. */
    void startScan(String prefix, int first, int last) {
        ExecutorService executor = Executors.newCachedThreadPool();
        for (int i = first; i <= last; i++) {
            executor.execute(new PingTask(this, prefix + i));
        }
        executor.shutdown();
        Timer timer = new Timer();
        timer.schedule(new ScanFinishTask(this, executor, timer), 100, 150);
    }

    /** Status request to each address; DeviceLoadTask goes on once all have ended. */
    void requestStatus(List<String> names, boolean finishNow) {
        stage = 2;
        List<String> ips;
        synchronized (names) {
            ips = new ArrayList<String>(names);
        }
        AsyncTask[] tasks = new AsyncTask[ips.size()];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = new DeviceSocketTask(context, ips.get(i), 8899, encodeFrame(new byte[]{1, 0, 0x29}), 3)
                    .executeOnExecutor(app().executor);
        }
        scanTasks = tasks;
        Timer timer = new Timer();
        timer.schedule(new DeviceLoadTask(this, finishNow, timer), 0, 150);
    }

    /** Serial number request to each lamp that answered; SnCollectTask goes on once all have ended. */
    void collectSns(List<StatusFrame> devices) {
        stage = 3;
        List<StatusFrame> found;
        synchronized (devices) {
            found = new ArrayList<StatusFrame>(devices);
        }
        AsyncTask[] tasks = new AsyncTask[found.size()];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = requestName(found.get(i).label);
        }
        snTasks = tasks;
        Timer timer = new Timer();
        timer.schedule(new SnCollectTask(this, timer), 0, 150);
    }

    /** Colour table of each lamp that answered, one request per slot 1..66 over one connection. */
    void requestColorTables(List<StatusFrame> devices) {
        stage = 4;
        List<StatusFrame> found;
        synchronized (devices) {
            found = new ArrayList<StatusFrame>(devices);
        }
        List<byte[]> packets = new ArrayList<byte[]>();
        for (int slot = 1; slot <= 66; slot++) {
            packets.add(encodeFrame(new byte[]{1, 0, 3, (byte) slot}));
        }
        AsyncTask[] tasks = new AsyncTask[found.size()];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = new PacketSendTask(context, packets, found.get(i).label, 8899).executeOnExecutor(app().executor);
        }
        pendingTasks = tasks;
        Timer timer = new Timer();
        timer.schedule(new PendingScanTask(this, timer), 0, 150);
    }

    /** Progress ticker: from start, one percent a tick every periodMs, shown in label. */
    public void startProgress(int start, int max, TextView label, Handler handler, int periodMs) {
        progress = start;
        Timer timer = new Timer();
        timer.schedule(new ScanProgressTask(this, handler, label, max, timer), 0, periodMs);
    }

    /** Sends the phone's time to one lamp: 01 00 10 yy MM dd HH mm ss. */
    public void sendTime(String ip) {
        Calendar now = Calendar.getInstance();
        byte[] payload = {1, 0, 0x10, (byte) (now.get(Calendar.YEAR) - 2000), (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND)};
        sendTo(encodeFrame(payload), ip);
    }

    /** Addresses of the lamps in MyApp's table. */
    public String[] getLampAddresses() {
        List<String> ips = new ArrayList<String>();
        for (Object widget : new ArrayList<Object>(app().devicesByAddress.values())) {
            StatusFrame info = ((DeviceWidget) widget).info;
            if (info != null && info.label != null) {
                ips.add(info.label);
            }
        }
        return ips.toArray(new String[ips.size()]);
    }
    // ---- lamp list ---------------------------------------------------------------------------

    /** The tile a lamp gets: the manual-mode label for a lamp in manual mode (legacy), else the program label. */
    public String getModeName(boolean legacy) {
        return context.getString(legacy ? R.string.cmd_manual_mode : R.string.select_program);
    }

    /** Whether a manual setting (lamp_status row) is stored for the lamp. */
    public boolean hasStatus(String mac) {
        int count = new LampStatusDao().countByMac(mac);
        DatabaseManager.getInstance().closeDatabase();
        return count > 0;
    }

    /** The stored credentials of the network the phone is on (value = its password), or null. */
    public SavedConfig getSavedConfig() {
        String ssid = getConnectedSsid();
        if (ssid == null) {
            return null;
        }
        List list = new WifiDatabase().findWifiBySsid(ssid.replace("\"", ""));
        DatabaseManager.getInstance().closeDatabase();
        if (list.size() == 0) {
            return null;
        }
        SavedConfig config = new SavedConfig();
        config.value = ((WifiEntry) list.get(0)).mac;
        return config;
    }

    /** Whether the store holds lamps that answered since MyApp.reset; if not, a scan is due. */
    public boolean isReady() {
        return !app().getDeviceList().isEmpty();
    }

    // ---- tile actions ------------------------------------------------------------------------

    /** The lamps of a group that answered (the group's tiles). */
    List<DeviceWidget> groupLamps(int group) {
        List<DeviceWidget> lamps = new ArrayList<DeviceWidget>();
        for (Object value : app().devicesByAddress.values()) {
            DeviceWidget widget = (DeviceWidget) value;
            if (widget.dirty && widget.mode == group && widget.info != null) {
                lamps.add(widget);
            }
        }
        return lamps;
    }

    /** Sends the power frame (0x11) to each lamp of the group. */
    public void sendPower(boolean on, int group) {
        byte[] frame = encodeFrame(CommandFrames.buildPower((byte) (on ? 1 : 0)));
        for (DeviceWidget widget : groupLamps(group)) {
            sendTo(frame, widget.info.label);
        }
    }

    /** Stores the power state (Operation_Status) of each lamp of the group. */
    public void savePower(boolean on, int group) {
        DeviceStatusDao dao = new DeviceStatusDao();
        for (DeviceWidget widget : groupLamps(group)) {
            widget.info.type = (byte) (on ? 1 : 0);
            dao.save(widget.info);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /** Stores the group number of a lamp. */
    public void saveMode(String key, int group) {
        LabelPair pair = new LabelPair();
        pair.label = key;
        pair.weight = group;
        new GroupDataDao().save(pair);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Sends each lamp of the group its current mode again: a lamp running a program (status mode
     * slot + 3) that program's start frame, as ProgramList2.sendCommand sends it; a lamp in manual
     * mode its stored setting (lamp_status: dial angle and level), as the colour frame manual mode
     * sends for that angle and level.
     */
    public void sendMode(int group) {
        Hashtable cache = com.alvalor.colors.ColorTable.populate(new Hashtable());
        LampStatusDao dao = new LampStatusDao();
        for (DeviceWidget widget : groupLamps(group)) {
            if (!widget.info.legacy) {
                sendTo(encodeFrame(CommandFrames.buildLevel((byte) (widget.info.version - 2))), widget.info.label);
                continue;
            }
            List<DeviceWidget> rows = dao.findByMac(widget.info.source);
            if (rows.size() > 0) {
                DeviceWidget row = rows.get(0);
                sendLevels(levelsAt(context, row.alpha, row.level, cache, widget.slots), row.level,
                        encode(widget.info.label));
            }
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /** Text of the program tile: the stored name of the lamp's program, else its default name. */
    public String getProgramLabel(int programIndex, byte channel) {
        Program program = new ProgramDatabase().loadProgram(programIndex);
        DatabaseManager.getInstance().closeDatabase();
        if (program != null && program.getMessage() != null && program.getMessage().length() > 0) {
            return program.getMessage();
        }
        return getName(programIndex);
    }

    // ---- forget all lamps ---------------------------------------------------------------------

    public List<StatusFrame> getLamps() {
        List<StatusFrame> lamps = new DeviceStatusDao().findAll();
        DatabaseManager.getInstance().closeDatabase();
        return lamps;
    }

    public void deleteLamps(List<StatusFrame> lamps) {
        DeviceStatusDao dao = new DeviceStatusDao();
        for (StatusFrame lamp : lamps) {
            dao.delete(lamp.source);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /** Forgets the lamps' colour tables. */
    public void clearCache() {
        new ChannelIndexDao().deleteAll();
        DatabaseManager.getInstance().closeDatabase();
    }

    /** Forgets the lamps' manual settings. */
    public void clearStatus() {
        new LampStatusDao().deleteAll();
        DatabaseManager.getInstance().closeDatabase();
    }

    /** Forgets the lamps' groups. */
    public void clearSettings() {
        new GroupDataDao().deleteAll();
        DatabaseManager.getInstance().closeDatabase();
    }

    // ---- static helpers -----------------------------------------------------------------------

    /** A dialog with a help text and an OK button. */
    public static void showHelp(String text, Context context) {
        new AlertDialog.Builder(context).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    /** A program snapshot (PNG bytes) as a bitmap. */
    public static Bitmap decodeBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
    // ---- setup screens -----------------------------------------------------------------------

    /** The setup screens' wait for the lamp, in ms. */
    int setupTimeout;
    /** The setup screens' lamp address. */
    String setupHost;

    public void delay(int millis) {
        setupTimeout = millis;
    }

    public void setHost(String host) {
        setupHost = host;
    }

    /**
     * Builds a message dialog whose one button runs the listener, and shows it. Callers keep the
     * dialog so that the listener can dismiss it.
     */
    public ProgressDialog createDialog(Context context, String title, String message, final View.OnClickListener listener) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(android.content.DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface d, int which) {
                        listener.onClick(dialog.getButton(which));
                    }
                });
        dialog.show();
        return dialog;
    }

    /** The saved network handed to this screen as JSON in its "wifi" extra, or null. */
    public WifiEntry getSavedEntry() {
        String json = ((Activity) context).getIntent().getStringExtra("wifi");
        return json == null ? null : new com.google.gson.Gson().fromJson(json, WifiEntry.class);
    }

    /** The phone's current WiFi SSID as the system reports it (quoted), or null. */
    public String getConnectedSsid() {
        WifiManager wifi = wifi();
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getSSID();
    }

    /** Whether the phone's WiFi is on and connected with an address. */
    public boolean isConnected() {
        WifiManager wifi = wifi();
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return wifi != null && wifi.isWifiEnabled() && info != null && info.getIpAddress() != 0;
    }

    /**
     * Gives the phone a WiFi profile for the network the lamp is told to use, with the security of
     * the WifiSecurity JSON (red 0 and green 0 open, green 1 WEP, else WPA), enabled but not joined
     * yet: the phone stays on the lamp's access point for the rest of the setup frames and follows
     * the lamp to that network once the lamp reboots.
     */
    public void saveNetwork(String ssid, String password, String security) {
        WifiSecurity wifiSecurity = security == null ? null : new com.google.gson.Gson().fromJson(security, WifiSecurity.class);
        android.net.wifi.WifiConfiguration config = new android.net.wifi.WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (wifiSecurity != null && wifiSecurity.red == 0 && wifiSecurity.green == 0) {
            config.allowedKeyManagement.set(android.net.wifi.WifiConfiguration.KeyMgmt.NONE);
        } else if (wifiSecurity != null && wifiSecurity.green == 1) {
            config.allowedKeyManagement.set(android.net.wifi.WifiConfiguration.KeyMgmt.NONE);
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        WifiManager wifi = wifi();
        int id = wifi.addNetwork(config);
        if (id != -1) {
            wifi.enableNetwork(id, false);
        }
        Log.d(TAG, "network saved for " + ssid + " (" + id + ")");
    }
    // ---- manual mode -------------------------------------------------------------------------

    // ---- dial geometry ----------------------------------------------------------------------
    // Dial angles are degrees from 12 o'clock, clockwise, 0 <= angle < 360; they index
    // ColorPalette.colors and the dot positions of computePositions.

    /** Centre of a view in its parent's coordinates (the frame the dial dot is placed in). */
    public Point computeCenter(View view) {
        return new Point((int) (view.getX() + view.getWidth() / 2), (int) (view.getY() + view.getHeight() / 2));
    }

    /** Angle of the point (x, y) around the centre (cx, cy). */
    public static double computeAngle(int x, int y, int cx, int cy) {
        double angle = Math.toDegrees(Math.atan2(x - cx, cy - y));
        return angle < 0 ? angle + 360.0 : angle;
    }

    /** Keeps an angle within 0 <= angle < 360, so that its integer part is a dial index. */
    public static double adjustAngle(double angle, int x, int y, int cx, int cy) {
        angle = angle % 360.0;
        if (angle < 0) {
            angle += 360.0;
        }
        return angle >= 360.0 ? 0.0 : angle;
    }

    /** Top-left of a w x h dot centred on the circle of radius r around c, for each of 360 angles. */
    public static int[][] computePositions(int r, Point c, int w, int h) {
        int[][] positions = new int[360][2];
        for (int i = 0; i < 360; i++) {
            double rad = Math.toRadians(i);
            positions[i][0] = (int) Math.round(c.x + r * Math.sin(rad) - w / 2.0);
            positions[i][1] = (int) Math.round(c.y - r * Math.cos(rad) - h / 2.0);
        }
        return positions;
    }

    /** The dial's colour sectors (ColorTable without its pseudo-angles), ordered by their middle. */
    private static MapPoint[] dialSectors;

    private static synchronized MapPoint[] dialSectors() {
        if (dialSectors == null) {
            List<MapPoint> sectors = new ArrayList<MapPoint>();
            for (Object point : com.alvalor.colors.ColorTable.populate(null).values()) {
                if (((MapPoint) point).longitude < 360.0) {
                    sectors.add((MapPoint) point);
                }
            }
            java.util.Collections.sort(sectors, new java.util.Comparator<MapPoint>() {
                public int compare(MapPoint a, MapPoint b) {
                    return Double.compare(middle(a), middle(b));
                }
            });
            dialSectors = sectors.toArray(new MapPoint[sectors.size()]);
        }
        return dialSectors;
    }

    static double middle(MapPoint point) {
        return (point.latitude + point.longitude) / 2.0;
    }

    /** Distance in degrees between two dial angles, the short way round. */
    static double arc(double a, double b) {
        double d = Math.abs(a - b) % 360.0;
        return d > 180.0 ? 360.0 - d : d;
    }

    /**
     * Colour names at a dial angle: [0] the sector holding the angle (the narrowest one where
     * ranges overlap, the nearest one in a gap), [1] the neighbour sector on the angle's side of
     * [0]'s middle, which a blend mixes in. Both are keys of the ColorTable cache.
     */
    public static String[] angleLabel(double angle) {
        MapPoint[] sectors = dialSectors();
        MapPoint found = null;
        for (MapPoint point : sectors) {
            if (angle >= point.latitude && angle <= point.longitude
                    && (found == null || point.longitude - point.latitude < found.longitude - found.latitude)) {
                found = point;
            }
        }
        if (found == null) {
            double best = Double.MAX_VALUE;
            for (MapPoint point : sectors) {
                double d = Math.min(arc(angle, point.latitude), arc(angle, point.longitude));
                if (d < best) {
                    best = d;
                    found = point;
                }
            }
        }
        int index = Arrays.asList(sectors).indexOf(found);
        double side = (angle - middle(found)) % 360.0;
        if (side > 180.0) {
            side -= 360.0;
        } else if (side <= -180.0) {
            side += 360.0;
        }
        MapPoint neighbour = sectors[(index + (side >= 0 ? 1 : sectors.length - 1)) % sectors.length];
        return new String[] {found.label, neighbour.label};
    }

    /** Round dot; its paint colour is set by the caller. */
    public static ShapeDrawable createDot() {
        return new ShapeDrawable(new OvalShape());
    }

    /** Sets the view's background. */
    public static void bindDot(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    // ---- channel values ---------------------------------------------------------------------

    /** One row (12 values) of a lamp's colour table; rows the lamp has not sent come from MyApp's defaults. */
    static int[] slotValues(Context context, RadioConfig[] slots, int index) {
        if (slots != null && slots[index] != null && slots[index].ready) {
            return slots[index].getValues();
        }
        return ((MyApp) context.getApplicationContext()).getRow(index);
    }

    /**
     * The 12 channel values (0..4095) of a colour at a level (0..255). A colour's three table rows
     * (ColorTable: radius, width, height) hold its values at full, half and quarter level; levels
     * between are interpolated, and level 0 is all channels off.
     */
    public static int[] buildLampIds(Context context, int level, Hashtable cache, String key, RadioConfig[] slots) {
        MapPoint point = (MapPoint) cache.get(key);
        int[] high = slotValues(context, slots, point.radius);
        int[] mid = slotValues(context, slots, point.width);
        int[] low = slotValues(context, slots, point.height);
        level = Math.max(0, Math.min(255, level));
        int[] values = new int[12];
        for (int i = 0; i < 12; i++) {
            double v;
            if (level <= 64) {
                v = low[i] * level / 64.0;
            } else if (level <= 128) {
                v = low[i] + (mid[i] - low[i]) * (level - 64) / 64.0;
            } else {
                v = mid[i] + (high[i] - mid[i]) * (level - 128) / 127.0;
            }
            values[i] = (int) Math.round(v);
        }
        return values;
    }

    /**
     * Values of an angle between two colours: key1's values mixed with key2's by how far the angle
     * is from key1's middle towards key2's.
     */
    public static int[] buildLampIdsWithAngle(Context context, double angle, int level, Hashtable cache,
            String key1, String key2, RadioConfig[] slots) {
        int[] first = buildLampIds(context, level, cache, key1, slots);
        int[] second = buildLampIds(context, level, cache, key2, slots);
        double from = middle((MapPoint) cache.get(key1));
        double span = arc(from, middle((MapPoint) cache.get(key2)));
        double weight = span == 0 ? 0 : Math.min(1.0, arc(angle, from) / span);
        int[] values = new int[12];
        for (int i = 0; i < 12; i++) {
            values[i] = (int) Math.round(first[i] * (1.0 - weight) + second[i] * weight);
        }
        return values;
    }

    /** Values of a dial angle: one colour inside 91..268 (as Manual_Mode chooses), else a blend. */
    static int[] levelsAt(Context context, double angle, int level, Hashtable cache, RadioConfig[] slots) {
        String[] keys = angleLabel(angle);
        if (angle > 90.0 && angle < 269.0) {
            return buildLampIds(context, level, cache, keys[0], slots);
        }
        return buildLampIdsWithAngle(context, angle, level, cache, keys[0], keys[1], slots);
    }

    /** 12 channel values, 2 bytes each big endian. */
    public static byte[] toBytes(int[] values) {
        byte[] bytes = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            bytes[2 * i] = (byte) (values[i] >> 8);
            bytes[2 * i + 1] = (byte) values[i];
        }
        return bytes;
    }

    /** 0..100 to 0..255, the smallest level that toPercent shows as that percent. */
    public static int percentToLevel(int percent) {
        return (percent * 255 + 99) / 100;
    }

    /** One percent up (0..255 scale). */
    public static int stepUp(int level) {
        return Math.min(255, percentToLevel(toPercent(level) + 1));
    }

    /** One percent down (0..255 scale). */
    public static int stepDown(int level) {
        return Math.max(0, percentToLevel(toPercent(level) - 1));
    }

    // ---- bitmaps ----------------------------------------------------------------------------

    /** A w x h bitmap of one colour, round or square. */
    public static Bitmap createBitmap(int w, int h, boolean round, int argb) {
        return createBitmap(w, h, round, argb, 0);
    }

    /** As the 4-argument form, with the shape inset by {@code inset} px from the edges. */
    public static Bitmap createBitmap(int w, int h, boolean round, int argb, int inset) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(argb);
        if (round) {
            canvas.drawOval(new android.graphics.RectF(inset, inset, w - inset, h - inset), paint);
        } else {
            canvas.drawRect(inset, inset, w - inset, h - inset, paint);
        }
        return bitmap;
    }

    // ---- lamps and senders ------------------------------------------------------------------

    /** The lamps of a group that answered: name = the lamp's IP text, devices = its colour table. */
    public ArrayList<DeviceGroup> loadGroup(int group) {
        ArrayList<DeviceGroup> groups = new ArrayList<DeviceGroup>();
        for (DeviceWidget widget : groupLamps(group)) {
            DeviceGroup entry = new DeviceGroup();
            entry.name = widget.info.label;
            entry.devices = widget.slots;
            groups.add(entry);
        }
        return groups;
    }

    /** Sends 12 channel values and the level as a colour frame (0x01) to the lamp at the 4 address bytes. */
    void sendLevels(int[] values, int level, byte[] ip) {
        sendTo(encodeFrame(CommandFrames.buildBlockWithTail(toBytes(values), (byte) level)), ip);
    }

    /**
     * Sends the colour of the dial point {@code touch} (around {@code centre}) at a level to one
     * lamp. The values sent become MyApp.lampIds, the values a saved colour keeps.
     */
    public void applyTouch(com.alvalor.Manual_Mode mode, Point touch, Point centre, int level, Hashtable cache,
            CommandFrames frames, byte[] ip, RadioConfig[] slots) {
        double angle = adjustAngle(computeAngle(touch.x, touch.y, centre.x, centre.y), touch.x, touch.y, centre.x, centre.y);
        sendColor(mode, angle, level, cache, frames, ip, slots);
    }

    /**
     * Sends the colour at a dial angle and level to one lamp (Manual_Mode's redraw, a saved colour
     * applied). The values sent become MyApp.lampIds.
     */
    public void sendColor(Context context, double angle, int level, Hashtable cache, CommandFrames frames,
            byte[] ip, RadioConfig[] slots) {
        int[] values = levelsAt(context, angle, level, cache, slots);
        ((MyApp) context.getApplicationContext()).lampIds = values;
        sendLevels(values, level, ip);
    }

    /** Makes the 12 channel values of a colour frame (CommandFrames.buildBlockWithTail) the current ones. */
    public void applyFrame(byte[] frame) {
        app().lampIds = readValues(frame, 3);
    }

    /** Tints the seek bar with a colour, on the handler's thread. */
    public void tintSeekBar(SeekBar bar, int colour, Handler handler) {
        handler.post(new ProgressColorTask(this, bar, colour));
    }
    // ---- programs ----------------------------------------------------------------------------

    /**
     * Name of a program that has none: a built-in slot (0..2) takes its label, a user slot the
     * quick-set name that a new blank program gets ("Quick Set1" for program 3).
     */
    public String getName(int programId) {
        switch (programId) {
            case 0:
                return context.getString(R.string.select_program);
            case 1:
                return context.getString(R.string.load_program);
            case 2:
                return context.getString(R.string.name_program);
            default:
                return "Quick Set" + (programId - 2);
        }
    }

    /** Sends an encoded frame to the lamp at the IPv4 text address; no reply is read. */
    public void sendTo(byte[] frame, String ip) {
        sendTo(frame, encode(ip));
    }

    /** Sends an encoded frame to the lamp at the 4 address bytes; no reply is read. */
    void sendTo(byte[] frame, byte[] ip) {
        new CommandTask(context).executeOnExecutor(app().executor, frame, frame, ip);
    }
    // ---- program editor ----------------------------------------------------------------------

    /** "H:M" to minutes of the day: "13:30" gives 810. */
    public static int parseTime(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Sends 12 channel values with a level as a colour frame to each lamp address (the editor's preview). */
    public void previewColor(int[] values, int level, byte[][] ips) {
        for (byte[] ip : ips) {
            sendLevels(values, level, ip);
        }
    }
}
