/*
 * Each test begins from an empty database with two lamps running and saved, the second set to
 * status mode 4 with a stored setting, then starts the app through its launcher and keeps the
 * resulting Select_Lamp controller. Tests press the activity's views with performClick and read
 * results in three places: the tiles in app.devicesByAddress keyed by each lamp's MAC, the
 * database through raw counts, and the lamps' own fields. Lamp state changes only after the app's
 * commands reach the lamps, so it is polled with waitFor and a timeout; idle lets queued
 * main-looper work run.
 */
package com.alvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ToggleButton;

import com.alvalor.colors.ColorTable;
import com.alvalor.database.DatabaseManager;
import com.alvalor.database.DeviceStatusDao;
import com.alvalor.model.DeviceWidget;
import com.alvalor.scan.BitmapRenderer;

import java.util.Arrays;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInLamp;

/**
 * The lamp list through Select_Lamp as the splash opens it, against two stand-in
 * lamps saved earlier on the phone's subnet (both in group 1, the default): a manual tile and a
 * program tile.
 */
@RunWith(RobolectricTestRunner.class)
public class LampListTest {

    MyApp app;
    StandInLamp[] lamps;
    Select_Lamp list;
    ActivityController<Select_Lamp> controller;

    @Before
    public void setUp() throws Exception {
        // Cleared first so rows saved by an earlier test cannot appear as tiles here.
        LampTestSupport.freshDatabase();
        app = (MyApp) RuntimeEnvironment.getApplication();
        lamps = LampTestSupport.startLamps(2);
        LampTestSupport.setPhoneWifi("HomeNet");
        for (StandInLamp lamp : lamps) {
            LampTestSupport.saveLamp(lamp);
        }
        // The second lamp runs its program 1 (status mode 4) and has a stored setting: a program tile.
        lamps[1].mode = 4;
        LampTestSupport.saveSetting(lamps[1], 0, 0);
        // The launcher checks the saved lamps, then opens the lamp list.
        controller = LampTestSupport.startApp();
        list = controller.get();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so each test starts its own lamps.
        LampTestSupport.stopLamps();
    }

    DeviceWidget tile(StandInLamp lamp) {
        // Null until the app has seen the lamp, so a caller reading view or mode then fails the
        // test.
        return (DeviceWidget) app.devicesByAddress.get(lamp.mac);
    }

    /**
     * Counts the cells of every row, including the add tile: two lamps give 3, no lamps 1.
     */
    int tiles() {
        TableLayout table = (TableLayout) list.findViewById(R.id.tableLayout1);
        int count = 0;
        for (int i = 0; i < table.getChildCount(); i++) {
            count += ((TableRow) table.getChildAt(i)).getChildCount();
        }
        return count;
    }

    /**
     * The argument is pasted after from, so it may carry a where clause, as in "group_data where
     * group_number = 7".
     */
    int rows(String table) {
        Cursor cursor = DatabaseManager.getInstance().openDatabase().rawQuery("select count(*) from " + table, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        // Closed after each count, pairing the open above.
        DatabaseManager.getInstance().closeDatabase();
        return count;
    }

    /**
     * Opens the group popup from the tile, sets the picker, confirms, then idles 100 ms so the
     * main looper runs what the confirm queued.
     */
    void pickGroup(StandInLamp lamp, int group) {
        ((Button) tile(lamp).view.findViewById(R.id.lamp_group_button)).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((NumberPicker) popup.findViewById(R.id.number_picker)).setValue(group);
        popup.findViewById(R.id.btnSetValue).performClick();
        LampTestSupport.idle(100);
    }

    @Test
    public void addTileOpensTheConnectDialog() {
        TableLayout table = (TableLayout) list.findViewById(R.id.tableLayout1);
        // The add tile is looked up inside the lamp table itself.
        table.findViewById(R.id.add_lamp_button).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.connect_router_button).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.connect_direct_button).getVisibility());
    }

    @Test
    public void toggleTurnsTheGroupOffAndOn() {
        // Both lamps are in group 1, so the first tile's switch must reach both of them, off and
        // then on.
        ToggleButton toggle = (ToggleButton) tile(lamps[0]).view.findViewById(R.id.switch1);
        toggle.performClick();
        assertTrue(LampTestSupport.waitFor(() -> !lamps[0].power && !lamps[1].power, 5000));
        assertEquals(0, tile(lamps[1]).info.type);
        toggle.performClick();
        assertTrue(LampTestSupport.waitFor(() -> lamps[0].power && lamps[1].power, 5000));
    }

    @Test
    public void groupButtonSetsSavesAndShowsTheGroup() {
        // The lamp moves from the default group 1 to 7, which the tile's mode, its button text and
        // exactly one group_data row must all show.
        pickGroup(lamps[1], 7);
        assertEquals(7, tile(lamps[1]).mode);
        assertEquals("7", ((Button) tile(lamps[1]).view.findViewById(R.id.lamp_group_button)).getText().toString());
        assertEquals(1, rows("group_data where group_number = 7"));
    }

    @Test
    public void aGroupPickedIsKeptAtTheNextStart() {
        // Two picks, so the test shows that the last one is kept rather than the first.
        pickGroup(lamps[1], 7);
        pickGroup(lamps[1], 3);
        // Full teardown, so the next start is a new activity that has to read the groups back from
        // storage.
        controller.pause().stop().destroy();
        // A new start: the process begins with no lamps in memory.
        app.devicesByAddress.clear();
        list = LampTestSupport.startApp().get();
        assertEquals(3, tile(lamps[1]).mode);
        assertEquals("3", ((Button) tile(lamps[1]).view.findViewById(R.id.lamp_group_button)).getText().toString());
        // The lamp never moved keeps the default group.
        assertEquals(1, tile(lamps[0]).mode);
    }

    @Test
    public void sendResendsEachLampsCurrentMode() {
        for (StandInLamp lamp : lamps) {
            // Both lamps get the same stored setting, 120 and 200, before the send.
            LampTestSupport.saveSetting(lamp, 120, 200);
        }
        // The program tile's send: the manual lamp of its group gets its stored setting again,
        // the lamp running program 1 (status mode 4) that program's start frame.
        tile(lamps[1]).view.findViewById(R.id.lamp_resend_button).performClick();
        // The expected frame is built with the same renderer the app uses, from the stored 200,
        // the first label for 120 and the first lamp's slots.
        int[] expected = BitmapRenderer.buildLampIds(app, 200, ColorTable.populate(null),
                BitmapRenderer.angleLabel(120)[0], tile(lamps[0]).slots);
        assertTrue(LampTestSupport.waitFor(() -> Arrays.equals(expected, lamps[0].colour), 5000));
        // Gives the second lamp time to receive anything, so the checks below show it kept program
        // mode 4 and did not get the manual frame.
        LampTestSupport.idle(500);
        assertEquals(4, lamps[1].mode);
        assertFalse(Arrays.equals(expected, lamps[1].colour));
    }

    @Test
    public void forgetAllClearsLampsTablesAndTiles() {
        // A group row is created first, so the check below shows group_data emptied too.
        pickGroup(lamps[0], 3);
        list.findViewById(R.id.button2).performClick();
        PopupWindow confirm = shadowOf(app).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.popup_button_message_ok).performClick();
        LampTestSupport.idle(100);
        // Each table name is the assertion message, so a failure names the table.
        for (String table : new String[] {"device_status", "channel_index", "lamp_status", "group_data"}) {
            assertEquals(table, 0, rows(table));
        }
        assertTrue(app.devicesByAddress.isEmpty());
        // Only the add tile is left.
        assertEquals(1, tiles());
    }

    @Test
    public void menuPanelsHelpAndManualPage() throws Exception {
        list.findViewById(R.id.menuButton3).performClick();
        // menuButton3 opens the side menu; menu_hide_button then switches the menu to its second
        // list.
        assertTrue(list.bannerHelper.isOpen());
        list.findViewById(R.id.menu_hide_button).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.lampListLayoutB).getVisibility());
        list.findViewById(R.id.linearLayout2).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        // The help dialog opened from linearLayout2 must carry the tips3 text.
        assertEquals(list.getString(R.string.tips3), shadowOf(help).getMessage().toString());
        list.findViewById(R.id.menuRefresh).performClick();
        // menuRefresh closes the menu and shows the panel holding the web page.
        assertFalse(list.bannerHelper.isOpen());
        assertEquals(View.VISIBLE, list.findViewById(R.id.panelLayout).getVisibility());
        String url = shadowOf((WebView) list.findViewById(R.id.webView1)).getLastLoadedUrl();
        // The loaded URL is turned back into an asset path and opened; open throws, failing the
        // test, when no such asset exists.
        app.getAssets().open(url.substring("file:///android_asset/".length())).close();
        // Back from the page hides the panel and shows the menu bar again.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, list.findViewById(R.id.menuBar1).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.panelLayout).getVisibility());
        // A key other than back leaves the list open.
        list.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(list.isFinishing());
    }

    @Test
    public void theHelpListLeadsBackToTheFirstList() {
        list.findViewById(R.id.menuButton3).performClick();
        list.findViewById(R.id.menu_hide_button).performClick();
        View back = list.findViewById(R.id.menuBack2);
        // isShown needs every ancestor visible too, so the back button's whole parent chain must
        // be on screen.
        assertTrue(back.isShown());
        back.performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.lampListLayoutA).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.lampListLayoutB).getVisibility());
    }

    @Test
    public void addButtonOpensWifiSettingsAndTheListIsRefreshedOnReturn() {
        list.findViewById(R.id.btnAdd).performClick();
        // The intent that started WiFi settings for a result is reused to send that result back.
        Intent settings = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        ((TableLayout) list.findViewById(R.id.tableLayout1)).removeAllViews();
        // The phone reports network id 1 before the result arrives; the rebuilt table should then
        // hold both lamps and the add tile.
        shadowOf(((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).getConnectionInfo())
                .setNetworkId(1);
        shadowOf(list).receiveResult(settings, Activity.RESULT_OK, null);
        LampTestSupport.idle(100);
        assertEquals(3, tiles());
    }

    @Test
    public void returningFromASetupWizardRescansTheSubnet() {
        // Saved lamps are deleted, so the two rows polled for below can only come from a rescan.
        new DeviceStatusDao().deleteAll();
        DatabaseManager.getInstance().closeDatabase();
        // A wizard's last step sets directMode and closes; the list comes back to the front.
        app.directMode = true;
        // Pausing and resuming brings the list back to the front with directMode set.
        controller.pause().resume();
        // Each poll closes the database it opened; both this wait and the next, which also fails
        // on a ProgressDialog still showing, allow 30 s.
        assertTrue(LampTestSupport.waitFor(() -> {
            int saved = new DeviceStatusDao().findAll().size();
            DatabaseManager.getInstance().closeDatabase();
            return saved == 2;
        }, 30000));
        // The rescan ends with the tiles and no progress dialog left over the list.
        assertTrue(LampTestSupport.waitFor(() -> tiles() == 3 && ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof android.app.ProgressDialog && dialog.isShowing()), 30000));
    }

    @Test
    public void returningWithoutWifiAsksToConnect() {
        list.findViewById(R.id.btnAdd).performClick();
        Intent settings = shadowOf(list).getNextStartedActivityForResult().intent;
        ((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setWifiEnabled(false);
        // WiFi was turned off while settings were open, so the return must show the connectWiFi
        // toast.
        shadowOf(list).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(list.getString(R.string.connectWiFi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void powerOnlyReachesTheLampsOfTheTilesGroup() {
        // The second lamp moves to group 2, so the first tile's switch should reach only the first
        // lamp.
        pickGroup(lamps[1], 2);
        ((ToggleButton) tile(lamps[0]).view.findViewById(R.id.switch1)).performClick();
        assertTrue(LampTestSupport.waitFor(() -> !lamps[0].power, 5000));
        // Half a second for any stray command to arrive before the second lamp is checked to be
        // still on.
        LampTestSupport.idle(500);
        assertTrue(lamps[1].power);
        ((ToggleButton) tile(lamps[1]).view.findViewById(R.id.switch1)).performClick();
        // The second tile's own switch does reach its lamp.
        assertTrue(LampTestSupport.waitFor(() -> !lamps[1].power, 5000));
    }
}
