package com.alvalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.alvalor.database.DatabaseManager;
import com.alvalor.database.LampStatusDao;
import com.alvalor.database.SaveColorDao;
import com.alvalor.model.DeviceWidget;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInLamp;

/**
 * Manual mode through Manual_Mode as a manual tile opens it, against two stand-in
 * lamps of group 1 and one of group 2.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualModeTest {

    StandInLamp[] lamps;
    MyApp app;
    Manual_Mode mode;

    @Before
    public void setUp() throws Exception {
        LampTestSupport.freshDatabase();
        lamps = LampTestSupport.startLamps(3);
        app = (MyApp) RuntimeEnvironment.getApplication();
        int[] groups = {1, 1, 2};
        for (int i = 0; i < 3; i++) {
            // Each lamp as the lamp list keeps it after a scan: key = mac, answered, its colour table.
            DeviceWidget lamp = LampTestSupport.addTile(lamps[i]);
            lamp.info.bandwidth = (byte) 255;
            // The tile's mode holds the group, so open(0) reaches lamps 0 and 1 together and never
            // lamp 2.
            lamp.mode = groups[i];
            for (int slot = 0; slot < 66; slot++) {
                lamp.slots[slot].setValues(lamps[i].colourTable[slot].clone());
                lamp.slots[slot].ready = true;
            }
        }
    }

    @After
    public void tearDown() {
        LampTestSupport.stopLamps();
    }

    /** Opens manual mode as the manual tile of lamp {@code i} does (OpenManualModeClickListener). */
    void open(int i) {
        // The lamp is named by its mac under the "ssid" extra, the key its tile is stored under.
        Intent intent = new Intent(app, Manual_Mode.class).putExtra("ssid", lamps[i].mac);
        mode = Robolectric.buildActivity(Manual_Mode.class, intent).setup().get();
        LampTestSupport.idle(200);
    }

    /** Touches the dial at its bottom (angle 180, "Ocean Blue 4", table rows 12, 13, 14). */
    void touchDialBottom() {
        View dial = mode.findViewById(R.id.iv_drawing2);
        // Five pixels above the bottom edge at the horizontal centre.
        touchDial(dial.getWidth() / 2f, dial.getHeight() - 5f);
    }

    void touchDial(float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // Only a down event is sent; the screen must act on it alone, and the 100 ms idle lets the
        // resulting send start.
        mode.findViewById(R.id.iv_drawing2).dispatchTouchEvent(down);
        LampTestSupport.idle(100);
    }

    boolean colourIs(StandInLamp lamp, int[] values) {
        return Arrays.equals(lamp.colour, values);
    }

    void waitColour(int[] values, StandInLamp... targets) {
        for (StandInLamp lamp : targets) {
            // Each target gets up to 5 seconds in turn; a failure names the lamp and the colour it
            // last held.
            assertTrue(lamp.address + " " + Arrays.toString(lamp.colour),
                    LampTestSupport.waitFor(() -> colourIs(lamp, values), 5000));
        }
    }

    PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void dialAndBrightnessSendColourToTheGroup() {
        open(0);
        touchDialBottom();
        // Full level: the colour's first table row, on both lamps of the group.
        waitColour(lamps[0].colourTable[12], lamps[0], lamps[1]);
        SeekBar bar = (SeekBar) mode.findViewById(R.id.brightness_control);
        bar.setProgress(128);
        // Level 128 selects the colour's second row, 13, where level 255 gave row 12.
        waitColour(lamps[0].colourTable[13], lamps[0], lamps[1]);
        // 128 of 255 is 50.2 percent, shown as 50%.
        assertEquals("50%", ((android.widget.TextView) mode.findViewById(R.id.brightness_readout)).getText().toString());
        // Step buttons: one percent up, then two down.
        mode.findViewById(R.id.knob2).performClick();
        // One percent of 255 is about 2.55 and the bar moves from 128 to 131; each down step takes
        // 3 off, giving 128 and then 125.
        assertEquals(131, bar.getProgress());
        LampTestSupport.idle(300);
        mode.findViewById(R.id.manual_knob).performClick();
        waitColour(lamps[0].colourTable[13], lamps[0], lamps[1]);
        mode.findViewById(R.id.manual_knob).performClick();
        assertEquals(125, bar.getProgress());
        // At 125 the colour must leave row 13 while both group-1 lamps still agree.
        assertTrue(LampTestSupport.waitFor(() -> !colourIs(lamps[0], lamps[0].colourTable[13])
                && Arrays.equals(lamps[0].colour, lamps[1].colour), 5000));
        // The lamp of group 2 got nothing.
        assertTrue(colourIs(lamps[2], filled(2048)));
    }

    @Test
    public void presetToggleSendsItsPresetAndOffWhenNoneChecked() {
        open(0);
        ToggleButton warm = (ToggleButton) mode.findViewById(R.id.toggle_btn_ww);
        warm.performClick();
        // Checking warm sends preset 30 to both group-1 lamps; unchecking it leaves none checked,
        // which sends 0.
        assertTrue(LampTestSupport.waitFor(() -> lamps[0].preset == 30 && lamps[1].preset == 30, 5000));
        warm.performClick();
        assertTrue(LampTestSupport.waitFor(() -> lamps[0].preset == 0 && lamps[1].preset == 0, 5000));
    }

    @Test
    public void saveApplyAndDeleteASavedColour() {
        open(0);
        touchDialBottom();
        ((SeekBar) mode.findViewById(R.id.brightness_control)).setProgress(128);
        mode.findViewById(R.id.next_button).performClick();
        popup().getContentView().findViewById(R.id.popup_button_message_ok).performClick();
        // next_button opens the save popup, and its OK stores the current colour as one row.
        assertEquals(1, new SaveColorDao(mode).findAll().size());
        // The colour keeps the lamp it was saved from.
        assertEquals(lamps[0].mac, new SaveColorDao(mode).findAll().get(0).key);
        DatabaseManager.getInstance().closeDatabase();

        // Full level, then the saved colour again.
        ((SeekBar) mode.findViewById(R.id.brightness_control)).setProgress(255);
        // Moving to 255 puts the lamps on row 12, so picking the saved colour visibly brings back
        // row 13.
        waitColour(lamps[0].colourTable[12], lamps[0], lamps[1]);
        mode.findViewById(R.id.apply_button).performClick();
        PopupWindow grid = popup();
        GridView cells = (GridView) grid.getContentView().findViewById(R.id.gridview);
        assertEquals(1, cells.getAdapter().getCount());
        cells.performItemClick(null, 0, 0);
        waitColour(lamps[0].colourTable[13], lamps[0], lamps[1]);
        // The saved colour carries its level too, returning the bar to 128.
        assertEquals(128, ((SeekBar) mode.findViewById(R.id.brightness_control)).getProgress());

        // Delete mode, then a tap deletes it.
        grid.getContentView().findViewById(R.id.popup_button_delete).performClick();
        cells.performItemClick(null, 0, 0);
        // After the delete button, the same cell tap removes the colour from the grid and from the
        // table.
        assertEquals(0, cells.getAdapter().getCount());
        assertEquals(0, new SaveColorDao(mode).findAll().size());
        DatabaseManager.getInstance().closeDatabase();
    }

    @Test
    public void leavingSavesTheSettingsAndTheProgramButtonOpensTheList() {
        open(0);
        touchDialBottom();
        ((SeekBar) mode.findViewById(R.id.brightness_control)).setProgress(128);
        // Leaving writes one settings row per group-1 lamp: the colour name in address, the bar
        // level in level, and the dial angle 180 in alpha.
        mode.findViewById(R.id.backbutton).performClick();
        assertTrue(mode.isFinishing());
        for (int i = 0; i < 2; i++) {
            DeviceWidget row = new LampStatusDao().findByMac(lamps[i].mac).get(0);
            DatabaseManager.getInstance().closeDatabase();
            assertEquals("Ocean Blue 4", row.address);
            assertEquals(128, row.level);
            assertEquals(180, row.alpha);
        }
        assertEquals(0, new LampStatusDao().findByMac(lamps[2].mac).size());
        DatabaseManager.getInstance().closeDatabase();

        open(1);
        // The program button passes the same lamp's mac to ProgramList2 under "ssid" and finishes
        // manual mode.
        mode.findViewById(R.id.manual_program_button).performClick();
        Intent next = shadowOf(mode).getNextStartedActivity();
        assertEquals(ProgramList2.class.getName(), next.getComponent().getClassName());
        assertEquals(lamps[1].mac, next.getStringExtra("ssid"));
        assertTrue(mode.isFinishing());
    }

    @Test
    public void presetsAreExclusive() {
        open(0);
        ToggleButton warm = (ToggleButton) mode.findViewById(R.id.toggle_btn_ww);
        ToggleButton red = (ToggleButton) mode.findViewById(R.id.toggle_btn_red);
        warm.performClick();
        assertTrue(LampTestSupport.waitFor(() -> lamps[0].preset == 30, 5000));
        red.performClick();
        // Checking red unchecks warm and sends preset 31 to the group.
        assertFalse(warm.isChecked());
        assertTrue(red.isChecked());
        assertTrue(LampTestSupport.waitFor(() -> lamps[0].preset == 31 && lamps[1].preset == 31, 5000));
        // Touching the dial clears the presets.
        touchDialBottom();
        assertFalse(red.isChecked());
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void anEmptySavedColourListShowsAnEmptyGrid() {
        open(0);
        mode.findViewById(R.id.apply_button).performClick();
        // The ldpi qualifier gives density 0.75, so the width is 6 × 70 × 0.75 = 315.
        PopupWindow grid = popup();
        // Six cells of 70 units wide at density 0.75.
        assertEquals(315, grid.getWidth());
        assertEquals(0, ((GridView) grid.getContentView().findViewById(R.id.gridview)).getAdapter().getCount());
        grid.getContentView().findViewById(R.id.popup_button_message_cancel).performClick();
        assertFalse(grid.isShowing());
    }

    @Test
    public void aDialTouchOnADotPositionSendsTheColourTheLabelNames() {
        open(0);
        // The pixel of dot 202 of the dial's table lies at 210 degrees, in "Ocean Blue 2".
        int[] dot = mode.getPositionTable()[202];
        touchDial(dot[0], dot[1]);
        String label = mode.angleText.getText().toString();
        assertEquals("Ocean Blue 2", label);
        // The MapPoint for the label is read for its radius field, which serves here as the table
        // row to expect.
        int row = ((com.alvalor.model.MapPoint) com.alvalor.colors.ColorTable.populate(null).get(label)).radius;
        waitColour(lamps[0].colourTable[row], lamps[0], lamps[1]);
    }

    @Test
    public void aDialTouchOutsideTheSingleColourWindowSendsABlendOfTwoColours() {
        open(0);
        // 300 degrees lies in "Purple" (rows 51..53), left of its middle: mixed with "Indigo" (48..50).
        double rad = Math.toRadians(300);
        // sin 300° is -0.866 and cos 300° is 0.5, so the touch lands 69.3 px left of and 40 px
        // above imageCenter, with angles clockwise from the top.
        touchDial(mode.imageCenter.x + (float) (80 * Math.sin(rad)), mode.imageCenter.y - (float) (80 * Math.cos(rad)));
        assertTrue(LampTestSupport.waitFor(() -> {
            for (StandInLamp lamp : new StandInLamp[] {lamps[0], lamps[1]}) {
                for (int i = 0; i < 12; i++) {
                    // Each of the 12 channels must lie strictly between row 48, Indigo's first,
                    // and row 51, Purple's first, on both group-1 lamps.
                    if (lamp.colour[i] <= lamp.colourTable[48][i] || lamp.colour[i] >= lamp.colourTable[51][i]) {
                        return false;
                    }
                }
            }
            return true;
        }, 5000));
    }

    static int[] filled(int value) {
        int[] values = new int[12];
        Arrays.fill(values, value);
        return values;
    }
}
