package com.alvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.alvalor.database.DatabaseManager;
import com.alvalor.database.DeviceStatusDao;
import com.alvalor.database.LampStatusDao;
import com.alvalor.model.DeviceWidget;
import com.alvalor.model.StatusFrame;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandInLamp;

/**
 * Shared test support: stand-in lamps on 127.0.0.x, the ARP file that names them, the phone's
 * WiFi at 127.0.0.1, and waiting with the main looper idling as Android would.
 */
public final class LampTestSupport {

    private static final List<StandInLamp> lamps = new ArrayList<StandInLamp>();

    private LampTestSupport() {
    }

    /**
     * Starts lamps on 127.0.0.2, .3, ... with serials SN000001, SN000002, ..., writes the ARP file
     * naming them and points {@code lamp.arp.table} at it. Lamps left from an earlier test are
     * stopped first.
     */
    public static StandInLamp[] startLamps(int count) throws IOException {
        stopLamps();
        StandInLamp[] started = new StandInLamp[count];
        for (int i = 0; i < count; i++) {
            started[i] = startLamp("127.0.0." + (i + 2), String.format("SN%06d", i + 1));
        }
        File arp = File.createTempFile("lamp-arp", ".txt");
        arp.deleteOnExit();
        StandInLamp.writeArpTable(arp, started);
        System.setProperty("lamp.arp.table", arp.getPath());
        return started;
    }

    /** Starts one more lamp, stopped with the others by {@link #stopLamps()}. */
    public static StandInLamp startLamp(String address, String serial) throws IOException {
        StandInLamp lamp = StandInLamp.start(address, serial);
        lamps.add(lamp);
        return lamp;
    }

    /** Saves a lamp in the database as an earlier scan left it. */
    public static void saveLamp(StandInLamp lamp) {
        StatusFrame frame = new StatusFrame();
        frame.source = lamp.mac;
        frame.label = lamp.address;
        frame.ssid = lamp.serial;
        new DeviceStatusDao().save(frame);
        DatabaseManager.getInstance().closeDatabase();
    }

    /** Saves a stored manual setting for a lamp (the lamp list shows a program tile for a lamp in a program). */
    public static void saveSetting(StandInLamp lamp, int alpha, int level) {
        DeviceWidget setting = new DeviceWidget(RuntimeEnvironment.getApplication());
        setting.token = lamp.mac;
        setting.address = "";
        setting.alpha = alpha;
        setting.level = level;
        new LampStatusDao().save(setting);
        DatabaseManager.getInstance().closeDatabase();
    }

    /** Starts the launcher as Android does and follows it to the lamp list. */
    public static ActivityController<Select_Lamp> startApp() {
        Robolectric.buildActivity(FirstActivity.class).setup();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 25000));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Select_Lamp.class.getName(), next.getComponent().getClassName());
        ActivityController<Select_Lamp> controller = Robolectric.buildActivity(Select_Lamp.class, next).setup();
        idle(300);
        return controller;
    }

    /** The lamp's tile as the lamp list keeps it after a scan: under its mac, answered. */
    public static DeviceWidget addTile(StandInLamp lamp) {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        DeviceWidget tile = new DeviceWidget(app);
        tile.info = new StatusFrame();
        tile.info.source = lamp.mac;
        tile.info.ssid = lamp.serial;
        tile.info.label = lamp.address;
        tile.title = lamp.serial;
        tile.dirty = true;
        app.devicesByAddress.put(lamp.mac, tile);
        return tile;
    }

    /** Opens the program editor with the extras the program list gives (NewBlankProgramClickListener). */
    public static EditProgram openEditor(DeviceWidget tile, int programId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProgram.class)
                .putExtra("DEVICE_ID", tile.info.source)
                .putExtra("PROGRAM_ID", Integer.toString(programId))
                .putExtra("PROGRAM_NAME", name)
                .putExtra("mac", tile.info.source);
        EditProgram editor = Robolectric.buildActivity(EditProgram.class, intent).setup().get();
        idle(200);
        return editor;
    }

    /**
     * Gives the test the empty database of a fresh phone: DatabaseManager is static and would
     * keep the first test's database for all later ones.
     */
    public static void freshDatabase() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DatabaseManager.initialize(new com.alvalor.database.DatabaseHelper(RuntimeEnvironment.getApplication()));
    }

    /** Makes a lamp the one the setup screens reach at the lamp's own access point. */
    public static void useApLamp(StandInLamp lamp) {
        System.setProperty("lamp.ap.address", lamp.address);
    }

    public static void stopLamps() {
        for (StandInLamp lamp : lamps) {
            lamp.stop();
        }
        lamps.clear();
        System.clearProperty("lamp.arp.table");
        System.clearProperty("lamp.ap.address");
    }

    /** Gives the phone's WiFi (one WifiManager for the app and its activities) 127.0.0.1 and the SSID. */
    public static void setPhoneWifi(String ssid) {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        try {
            shadowOf(info).setInetAddress(java.net.InetAddress.getByName("127.0.0.1"));
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiEnabled(true);
    }

    /**
     * Idles the main looper, moving its clock on with real time, until the condition holds or
     * the time limit passes; returns the condition.
     */
    public static boolean waitFor(BooleanSupplier condition, long limitMs) {
        long end = System.currentTimeMillis() + limitMs;
        long last = System.currentTimeMillis();
        while (!condition.getAsBoolean()) {
            long now = System.currentTimeMillis();
            if (now > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Idles the main looper for a stretch of real time. */
    public static void idle(long ms) {
        waitFor(() -> false, ms);
    }
}
