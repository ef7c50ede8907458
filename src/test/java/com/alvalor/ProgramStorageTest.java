/*
 * Checks two rules beneath the editor directly: how the lunar-cycle dialog keeps dusk apart from
 * dawn, and how BrightnessCurve blends levels across midnight. setUp starts one lamp and adds its
 * tile, and tearDown stops the lamps. scrollTo moves a WheelView through touch events as a slow
 * drag, so its selection changes through the same listener path a finger would use.
 */
package com.alvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.alvalor.database.ProgramDatabase;
import com.alvalor.model.DeviceWidget;
import com.alvalor.model.VersionTriple;
import com.alvalor.model.LunarCycle;
import com.alvalor.scan.BrightnessCurve;
import com.alvalor.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInLamp;

/** The storage, upload and timing rules the program editor rests on. */
@RunWith(RobolectricTestRunner.class)
public class ProgramStorageTest {

    StandInLamp lamp;
    DeviceWidget tile;
    MyApp app;
    ProgramDatabase db;

    @Before
    public void setUp() throws Exception {
        LampTestSupport.freshDatabase();
        lamp = LampTestSupport.startLamps(1)[0];
        app = (MyApp) RuntimeEnvironment.getApplication();
        db = new ProgramDatabase();
        tile = LampTestSupport.addTile(lamp);
    }

    @After
    public void tearDown() {
        LampTestSupport.stopLamps();
    }

    /** Drags a wheel slowly, as a finger would, until it shows the item, then lets go. */
    static void scrollTo(WheelView wheel, int item) {
        long t = SystemClock.uptimeMillis();
        float y = 100;
        // A positive step moves the finger down and lowers the current item; a negative one raises
        // it. Each move is 4 px and 50 ms after the last, and item must be within the wheel's
        // range, since the loop runs until it is shown.
        float step = wheel.getCurrentItem() > item ? 4 : -4;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        while (wheel.getCurrentItem() != item) {
            t += 50;
            y += step;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        // A last move at the same spot 500 ms later leaves no speed at the up, so the wheel stays
        // on the shown item.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 50, y, 0));
    }

    @Test
    public void dawnAndDuskAreKeptThirtyMinutesApart() {
        EditProgram editor = LampTestSupport.openEditor(tile, 8, "NewBlankProgram_Quick Set1");
        editor.lunarCycleToggle.performClick();
        // Dawn in getSsid and dusk in getPassword are written straight to the row, so the dialog
        // opens on 9:0 and 21:0.
        editor.lunarCycle.setSsid("9:0");
        editor.lunarCycle.setPassword("21:0");
        db.updateLunarCycle(editor.lunarCycle);
        editor.lunarCycleButton.performClick();
        LampTestSupport.idle(100);
        WheelView duskHour = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_setting_dusk_hour);
        WheelView duskMinute = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_setting_dusk_minute);
        assertEquals(21, duskHour.getCurrentItem());

        // Dusk scrolled onto dawn (9:00) moves to half an hour after it.
        scrollTo(duskHour, 9);
        // Dusk at 9:00 would equal dawn; the stored dusk becomes 9:30 and both dusk wheels move to
        // show it.
        LunarCycle cycle = (LunarCycle) db.loadLunarCycles(8).get(0);
        assertEquals("9:0", cycle.getSsid());
        assertEquals("9:30", cycle.getPassword());
        assertEquals(9, duskHour.getCurrentItem());
        assertEquals(30, duskMinute.getCurrentItem());
    }

    @Test
    public void curveBlendsAcrossMidnightFromBeforeIt() {
        BrightnessCurve curve = new BrightnessCurve(app, lamp.mac);
        VersionTriple morning = new VersionTriple();
        morning.major = 360;
        morning.minor = 180;
        morning.patch = 20;
        VersionTriple evening = new VersionTriple();
        evening.major = 1320;
        evening.minor = 180;
        evening.patch = 100;
        curve.setSchedules(new VersionTriple[]{morning, evening});
        // Each schedule's time is its major value in minutes of the day: 360 is 6:00 and 1320 is
        // 22:00.
        int[] atMorning = curve.getLevels(360);
        int[] atEvening = curve.getLevels(1320);
        // 23:00 is one hour into the eight from 22:00 to 6:00: 1/8 of the way to the morning.
        int[] atEleven = curve.getLevels(1380);
        // For each of the twelve levels, 23:00 gives 7/8 of the evening value plus 1/8 of the
        // morning value, truncated to int; for example 100 and 20 give 87 + 2 = 89.
        for (int i = 0; i < 12; i++) {
            assertEquals((int) (atEvening[i] * 0.875 + atMorning[i] * 0.125), atEleven[i]);
        }
        // The two ends must differ, or the blend check would pass whatever the weights were.
        assertFalse(java.util.Arrays.equals(atEvening, atMorning));
    }
}
