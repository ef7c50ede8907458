/*
 * Starts the app's Select_Lamp list against lamps on 127.0.0.x and checks the tiles and rows it
 * builds from saved lamps, from a subnet scan started by tapping the logo, and from the time sync
 * service. The phone's Wi-Fi is set to HomeNet before each test; each test starts its own lamps
 * and tearDown stops them. tiles() walks the rows of tableLayout1 and keeps only children holding
 * a switch1 toggle, so other children of a row are skipped. Scan results arrive asynchronously, so
 * they are polled with waitFor.
 */
package com.alvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvalor.database.ChannelIndexDao;
import com.alvalor.database.DeviceStatusDao;
import com.alvalor.model.DeviceWidget;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInLamp;

/** App start, scan and time sync against stand-in lamps on 127.0.0.x. */
@RunWith(RobolectricTestRunner.class)
public class StartAndScanTest {

    MyApp app;

    @Before
    public void setUp() throws Exception {
        LampTestSupport.freshDatabase();
        app = (MyApp) RuntimeEnvironment.getApplication();
        LampTestSupport.setPhoneWifi("HomeNet");
    }

    @After
    public void tearDown() {
        LampTestSupport.stopLamps();
    }

    /** The lamp tiles of the list, in order. */
    List<View> tiles(Select_Lamp list) {
        List<View> tiles = new ArrayList<View>();
        ViewGroup table = (ViewGroup) list.findViewById(R.id.tableLayout1);
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c).findViewById(R.id.switch1) != null) {
                    tiles.add(row.getChildAt(c));
                }
            }
        }
        return tiles;
    }

    boolean toggle(View tile) {
        return ((ToggleButton) tile.findViewById(R.id.switch1)).isChecked();
    }

    @Test
    public void startShowsATileWithItsStateForEachSavedLampThatAnswers() throws Exception {
        StandInLamp[] lamps = LampTestSupport.startLamps(2);
        LampTestSupport.saveLamp(lamps[0]);
        LampTestSupport.saveLamp(lamps[1]);
        // The second lamp runs its program 1 (status mode 4) and has a stored setting: a program tile.
        lamps[1].mode = 4;
        // Saved after mode 4 is set, so the second lamp reports that mode when the app starts.
        LampTestSupport.saveSetting(lamps[1], 0, 0);

        Select_Lamp list = LampTestSupport.startApp().get();

        List<View> tiles = tiles(list);
        assertEquals(2, tiles.size());
        assertEquals("SN000001", ((TextView) tiles.get(0).findViewById(R.id.lamp_title)).getText().toString());
        assertEquals("SN000002", ((TextView) tiles.get(1).findViewById(R.id.lamp_title)).getText().toString());
        assertTrue(toggle(tiles.get(0)));
        assertTrue(toggle(tiles.get(1)));
        // The first lamp, with no setting, gets a lamp_color_icon view; the second gets
        // imageview2.
        assertNotNull(tiles.get(0).findViewById(R.id.lamp_color_icon));
        assertNotNull(tiles.get(1).findViewById(R.id.imageview2));
        // The second lamp's mode 4 is kept as its tile's info.version.
        assertEquals(4, ((DeviceWidget) app.devicesByAddress.get(lamps[1].mac)).info.version);
    }

    @Test
    public void scanFindsTheLampsOfTheSubnetAndSavesThem() throws Exception {
        StandInLamp[] lamps = LampTestSupport.startLamps(2);
        Select_Lamp list = LampTestSupport.startApp().get();
        // No lamp is saved, so there is no tile before the scan.
        assertEquals(0, tiles(list).size());

        list.findViewById(R.id.logo).performClick();

        ChannelIndexDao colours = new ChannelIndexDao();
        // The 30 s limit allows for the scan working through the subnet.
        assertTrue(LampTestSupport.waitFor(() -> tiles(list).size() == 2, 30000));
        assertEquals(2, new DeviceStatusDao().findAll().size());
        for (StandInLamp lamp : lamps) {
            // Each scanned lamp gets 66 colour rows, and its serial becomes the device's title.
            assertEquals(66, colours.countByMac(lamp.mac));
            assertEquals(lamp.serial, ((DeviceWidget) app.devicesByAddress.get(lamp.mac)).title);
        }
        // slot 1 is kept too
        assertEquals(lamps[1].colourTable[0][11],
                colours.findByMac(lamps[1].mac).stream().filter(c -> c.signal == 1).findFirst().get().getValues()[11]);
    }

    @Test
    public void timeSyncReachesTheLampsWhenTheListStartsAndEvery120s() throws Exception {
        StandInLamp[] lamps = LampTestSupport.startLamps(1);
        LampTestSupport.saveLamp(lamps[0]);
        LampTestSupport.startApp();
        // Starting the app syncs the clock once without the service.
        assertTrue(LampTestSupport.waitFor(() -> lamps[0].clock != null, 5000));

        // Clearing clock means only the service's sync can set it again.
        lamps[0].clock = null;
        Robolectric.buildService(SyncTimeService.class).create().startCommand(0, 1);
        // idleFor advances Robolectric's looper clock 120 s, bringing the service's next sync due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(LampTestSupport.waitFor(() -> lamps[0].clock != null, 5000));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // Only the date part of the clock string is compared.
        assertTrue(lamps[0].clock.startsWith(today));
    }

    @Test
    public void aSavedLampThatDoesNotAnswerGetsNoTile() throws Exception {
        StandInLamp[] lamps = LampTestSupport.startLamps(2);
        LampTestSupport.saveLamp(lamps[0]);
        LampTestSupport.saveLamp(lamps[1]);
        // Stopped before the app starts, so the second lamp never answers.
        lamps[1].stop();

        Select_Lamp list = LampTestSupport.startApp().get();

        assertEquals(1, tiles(list).size());
        // The silent lamp's device is still in devicesByAddress, with dirty false.
        assertFalse(((DeviceWidget) app.devicesByAddress.get(lamps[1].mac)).dirty);
    }

    @Test
    public void aScanOfAnEmptySubnetEndsWithNoLamps() throws Exception {
        Select_Lamp list = LampTestSupport.startApp().get();

        list.findViewById(R.id.logo).performClick();

        // The test waits until isScanning reports true, then idles 1 s before counting tiles and
        // rows.
        assertTrue(LampTestSupport.waitFor(() -> app.isScanning(), 30000));
        LampTestSupport.idle(1000);
        assertEquals(0, tiles(list).size());
        assertEquals(0, new DeviceStatusDao().findAll().size());
    }

    @Test
    public void aScanFindsLampsThatDropARequestAndLeavesNoConnectionOpen() throws Exception {
        StandInLamp[] lamps = LampTestSupport.startLamps(2);
        Select_Lamp list = LampTestSupport.startApp().get();
        // The first lamp drops its first status request, the second its first colour table request.
        lamps[0].hangUpOn = 0x29;
        lamps[1].hangUpOn = 0x03;

        list.findViewById(R.id.logo).performClick();

        assertTrue(LampTestSupport.waitFor(() -> tiles(list).size() == 2, 30000));
        for (StandInLamp lamp : lamps) {
            // Each lamp must end with no open connection even after dropping a request.
            assertTrue(LampTestSupport.waitFor(() -> lamp.connections() == 0, 3000));
        }
    }
}
