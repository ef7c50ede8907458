package com.alvalor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandInLamp;

/**
 * Shared test support: stand-in lamps on 127.0.0.x, the ARP file that names them, the phone's
 * WiFi at 127.0.0.1, and waiting with the main looper idling as Android would.
 */
public final class LampTestSupport {

    static final List<StandInLamp> lamps = new ArrayList<StandInLamp>();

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
            started[i] = StandInLamp.start("127.0.0." + (i + 2), String.format("SN%06d", i + 1));
            lamps.add(started[i]);
        }
        File arp = File.createTempFile("lamp-arp", ".txt");
        arp.deleteOnExit();
        StandInLamp.writeArpTable(arp, started);
        System.setProperty("lamp.arp.table", arp.getPath());
        return started;
    }

    /**
     * Gives the test the empty database of a fresh phone: DatabaseManager is static and would
     * keep the first test's database for all later ones.
     */
    public static void freshDatabase() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = com.alvalor.database.DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        com.alvalor.database.DatabaseManager.initialize(
                new com.alvalor.database.DatabaseHelper(RuntimeEnvironment.getApplication()));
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

    /** The phone's WiFi on a network whose SSID carries the app's tag (a lamp's access point). */
    public static void setPhoneOnLampAp() {
        setPhoneWifi(RuntimeEnvironment.getApplication().getString(R.string.app_tag) + "-0001");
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
