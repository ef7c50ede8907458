/*
 * Drives the EditProgram activity under Robolectric for program 3 of one tile bound to a
 * StandInLamp at its own address, and checks each user action against the rows ProgramDatabase
 * loads back and against what the lamp records. setUp wipes the database and starts the lamp
 * before adding the tile, and tearDown calls LampTestSupport.stopLamps, so each test begins with
 * program 3 holding no stored rows. The helpers openBlank, clickAdd, drag, longPress and marker
 * all read the editor field, so openBlank or LampTestSupport.openEditor must run first. Touch
 * helpers feed synthetic MotionEvents and then idle so that work the editor posts has run before
 * the database is read.
 */
package com.alvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.alvalor.database.ProgramDatabase;
import com.alvalor.model.ProgramEffect;
import com.alvalor.model.Acclimation;
import com.alvalor.model.DeviceWidget;
import com.alvalor.model.ProgramPoint;
import com.alvalor.model.LunarCycle;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInLamp;

/** The program editor through EditProgram as the program list opens it, against a stand-in lamp. */
@RunWith(RobolectricTestRunner.class)
public class ProgramEditorTest {

    StandInLamp lamp;
    MyApp app;
    DeviceWidget tile;
    /**
     * Stays null until openBlank or LampTestSupport.openEditor assigns it, so any helper that
     * reads it needs one of those first.
     */
    EditProgram editor;
    ProgramDatabase db;

    @Before
    public void setUp() throws Exception {
        LampTestSupport.freshDatabase();
        // An address of its own, so runs beside other areas' tests do not collide.
        lamp = LampTestSupport.startLamp("127.0.0.147", "SN000147");
        app = (MyApp) RuntimeEnvironment.getApplication();
        // Tests read the editor's changes back through db, so an assertion sees what the editor
        // persisted, not what a view shows.
        db = new ProgramDatabase();
        tile = LampTestSupport.addTile(lamp);
    }

    @After
    public void tearDown() {
        LampTestSupport.stopLamps();
    }

    void openBlank() {
        // Program 3 with the NewBlankProgram_ prefix opens as a new program; the part after the
        // underscore, Quick Set1, is the name saveUploadsToTheLamp later finds stored as the
        // program message.
        editor = LampTestSupport.openEditor(tile, 3, "NewBlankProgram_Quick Set1");
    }

    /** Clicks an add button; ClickThrottle ignores a second click within 1 s. */
    void clickAdd(int id) {
        try {
            // Sleeping 1100 ms, just over the 1 s window, lets two clickAdd calls in one test both
            // register; without it the second add would be ignored.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked so callers of clickAdd need no throws clause.
            throw new IllegalStateException(e);
        }
        editor.findViewById(id).performClick();
        // Idling 200 ms lets work the click posts, such as opening the new point's dialog, run
        // before callers read the database.
        LampTestSupport.idle(200);
    }

    ArrayList<ProgramPoint> points() {
        // A fresh load on every call, never a kept list, so each call after an action sees that
        // action's result.
        return db.loadPoints(3);
    }

    void drag(View view, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        // All events share the down time t and start at (100,100) in the view's coordinates; the
        // move and the up both carry the offset, so the view sees one gesture ending dx, dy away.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Idling between down and move lets work posted on the down run first, as with a finger
        // held before it moves.
        LampTestSupport.idle(200);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        LampTestSupport.idle(100);
    }

    /** A press held past the tap window and let go where it began. */
    void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        LampTestSupport.idle(200);
        // The up lands where the down began, so any change to the stored row afterwards would come
        // from the press alone.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
        LampTestSupport.idle(100);
    }

    /** Effect markers come after the point circles (which may share the id). */
    View marker(int id) {
        View marker = null;
        // Every child is scanned and the last match kept, which is what picks the marker over a
        // point circle with the same id; findViewById would return the first. Returns null when no
        // child has the id.
        for (int i = 0; i < editor._rlTimeMap.getChildCount(); i++) {
            if (editor._rlTimeMap.getChildAt(i).getId() == id) {
                marker = editor._rlTimeMap.getChildAt(i);
            }
        }
        return marker;
    }

    @Test
    public void pointsAddOpenDragDelete() {
        openBlank();
        // A positive canvasWidth shows layout has run, which pixelToTime needs for the time
        // checks.
        assertTrue(editor.canvasWidth > 0);
        assertEquals(1, points().size());
        // A blank program opens with one point whose time, held in getSsid as hour:minute, is
        // 20:0.
        assertEquals("20:0", points().get(0).getSsid());

        clickAdd(R.id.add_effect_button);
        assertEquals(2, points().size());
        ProgramPoint added = points().get(1);
        // The new point's time follows its x on the map, and its dialog opens.
        assertEquals(EditProgram.pixelToTime(editor.canvasWidth, added.getSnr()), added.getSsid());
        assertNotNull(editor.pointDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A point's circle uses the point's getBandwidth value as its view id.
        View first = editor._rlTimeMap.findViewById(points().get(0).getBandwidth());
        int x = points().get(0).getSnr();
        drag(first, -40, 0);
        ProgramPoint moved = points().get(0);
        assertTrue(moved.getSnr() != x);
        // After the 40 px drag left, the stored time must be recomputed from the new x.
        assertEquals(EditProgram.pixelToTime(editor.canvasWidth, moved.getSnr()), moved.getSsid());

        // Delete on the most recent point dialog brings the count back to one.
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteButton).performClick();
        assertEquals(1, points().size());
    }

    @Test
    public void effectsAddDragDelete() {
        openBlank();
        // add_cycle adds an effect, not a point; its defaults are getRssiMax 1, getAddress Storm
        // and getCount 30.
        clickAdd(R.id.add_cycle);
        ArrayList<ProgramEffect> effects = db.loadEffects(3);
        assertEquals(1, effects.size());
        assertEquals(1, effects.get(0).getRssiMax());
        assertEquals("Storm", effects.get(0).getAddress());
        assertEquals(30, effects.get(0).getCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // marker() finds the effect's view by its getRssiMax id even where a point circle has the
        // same id.
        View marker = marker(1);
        // getIndex is the stored position a drag of the marker changes.
        int x = effects.get(0).getIndex();
        drag(marker, 50, 0);
        assertTrue(((ProgramEffect) db.loadEffects(3).get(0)).getIndex() != x);

        // Cancel on the dialog opened by the add removes the new effect rather than keeping it, so
        // no effects remain.
        dialog.findViewById(R.id.cancelButton).performClick();
        assertEquals(0, db.loadEffects(3).size());
    }

    @Test
    public void longPressWithoutMoveLeavesPointAndEffectInPlace() {
        openBlank();
        clickAdd(R.id.add_cycle);
        ProgramPoint point = points().get(0);
        longPress(editor._rlTimeMap.findViewById(point.getBandwidth()));
        // Neither getSnr nor getFrequency may change after a press that does not move.
        assertEquals(point.getSnr(), points().get(0).getSnr());
        assertEquals(point.getFrequency(), points().get(0).getFrequency());

        ProgramEffect effect = (ProgramEffect) db.loadEffects(3).get(0);
        // The marker is found by the effect's getRssiMax id, as in effectsAddDragDelete.
        longPress(marker(effect.getRssiMax()));
        assertEquals(effect.getIndex(), ((ProgramEffect) db.loadEffects(3).get(0)).getIndex());
    }

    @Test
    public void acclimationOnOff() {
        openBlank();
        // The settings button stays hidden until the toggle turns acclimation on.
        assertEquals(View.INVISIBLE, editor.acclimationButton.getVisibility());
        editor.acclimationToggle.performClick();
        // Turning on writes a row with level 1 and a default of 14 days in getRank.
        Acclimation row = (Acclimation) db.loadAcclimations(3).get(0);
        assertEquals(1, row.getLevel());
        assertEquals(14, row.getRank());
        assertEquals(View.VISIBLE, editor.acclimationButton.getVisibility());
        // _periodText shows the day count through the acclimation_days_format string.
        assertEquals(String.format(editor.getString(R.string.acclimation_days_format), 14), editor._periodText.getText().toString());

        editor.acclimationButton.performClick();
        LampTestSupport.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Days: the period wheel dragged down to earlier items.
        View wheel = dialog.findViewById(R.id.periodWheel);
        // The move goes 190 px down over 500 ms; the new count is read back rather than fixed, and
        // the label must follow it.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 200, 0));
        int days = ((Acclimation) db.loadAcclimations(3).get(0)).getRank();
        assertTrue(days < 14);
        assertEquals(String.format(editor.getString(R.string.acclimation_days_format), days), editor._periodText.getText().toString());

        editor.acclimationToggle.performClick();
        // Turning off keeps the row and sets its level to 0.
        assertEquals(0, ((Acclimation) db.loadAcclimations(3).get(0)).getLevel());
    }

    @Test
    public void lunarCycleOnOff() {
        openBlank();
        editor.lunarCycleToggle.performClick();
        LunarCycle cycle = (LunarCycle) db.loadLunarCycles(3).get(0);
        // Turning on stores flag 1 with the defaults New Moon and BlueLight.
        assertEquals(1, cycle.getFlag());
        assertEquals("New Moon", cycle.getKey());
        assertEquals("BlueLight", cycle.getToken());
        assertEquals(View.VISIBLE, editor.lunarCycleButton.getVisibility());
        // Adding points is off while the lunar cycle runs; preview stays on.
        assertFalse(editor.addPointButton.isEnabled());
        assertTrue(editor.previewButton.isEnabled());

        editor.lunarCycleButton.performClick();
        LampTestSupport.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each selector click is written through at once; nothing is saved before the row is
        // reloaded.
        dialog.findViewById(R.id.custom_dialog_phase_full_moon).performClick();
        dialog.findViewById(R.id.custom_dialog_light_red_selector).performClick();
        cycle = (LunarCycle) db.loadLunarCycles(3).get(0);
        assertEquals("Full Moon", cycle.getKey());
        assertEquals("RedLight", cycle.getToken());

        editor.lunarCycleToggle.performClick();
        // Off keeps the row with flag 0.
        assertEquals(0, ((LunarCycle) db.loadLunarCycles(3).get(0)).getFlag());
    }

    @Test
    public void previewSendsColoursToTheLamp() {
        openBlank();
        // -1 marks every channel as unsent, so any value the preview writes shows as a change.
        Arrays.fill(lamp.colour, -1);
        editor.previewButton.performClick();
        assertEquals(View.VISIBLE, editor.stopButton.getVisibility());
        // Preview reaches the lamp asynchronously, so the first channel is polled for up to 5 s
        // rather than checked at once.
        assertTrue(LampTestSupport.waitFor(() -> lamp.colour[0] != -1, 5000));

        editor.stopButton.performClick();
        // Idling 300 ms lets the stop's posted UI updates run before the buttons are checked.
        LampTestSupport.idle(300);
        assertEquals(View.VISIBLE, editor.previewButton.getVisibility());
        assertEquals(View.INVISIBLE, editor.stopButton.getVisibility());
    }

    @Test
    public void saveUploadsToTheLamp() {
        openBlank();
        editor.saveButton.performClick();
        // Settings frame, one point frame and the default effect frame, each echoed.
        assertTrue(LampTestSupport.waitFor(() -> editor.isFinishing(), 10000));
        // Byte 2 of each recorded frame is its type, and the three types must arrive in this
        // order.
        assertEquals(3, lamp.program.size());
        assertEquals(0x15, lamp.program.get(0)[2]);
        assertEquals(0x19, lamp.program.get(1)[2]);
        assertEquals(0x16, lamp.program.get(2)[2]);
        // The stored name is the part of the opening name after NewBlankProgram_.
        assertEquals("Quick Set1", db.loadProgram(3).getMessage());
        // Saving also sets the tile's info.version to 6, the value ProgramListTest sees after
        // starting the program at grid position 3.
        assertEquals(6, tile.info.version);
    }

    @Test
    public void closeAsksAndDiscardRestores() {
        openBlank();
        clickAdd(R.id.add_effect_button);
        // The added point is in the database at once, before any save.
        assertEquals(2, points().size());
        editor.closeButton.performClick();
        LampTestSupport.idle(100);
        // The close confirmation is a PopupWindow, found through the application's shadow rather
        // than ShadowDialog.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's cancel button discards the changes and closes the editor.
        popup.getContentView().findViewById(R.id.popup_button_message_cancel).performClick();
        assertTrue(editor.isFinishing());
        // The rows as they were when the editor opened: none for a new program.
        assertEquals(0, points().size());
    }

    @Test
    public void tenPointLimit() {
        // Ten points are stored before the editor opens, ids 1 to 10 with times 1:0 to 10:0 and x
        // 20 to 200, so the editor starts at its limit.
        for (int id = 1; id <= 10; id++) {
            ProgramPoint point = new ProgramPoint(3, id);
            point.setSsid(id + ":0");
            point.setSnr(id * 20);
            point.setFrequency(100);
            db.insertPoint(point);
        }
        editor = LampTestSupport.openEditor(tile, 3, "Reef");
        clickAdd(R.id.add_effect_button);
        // The add is refused: the count stays 10 and the max_points_reached toast is shown.
        assertEquals(10, points().size());
        assertEquals(editor.getString(R.string.max_points_reached), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadWithALampThatDoesNotEcho() throws Exception {
        // A lamp that takes the frames and never answers.
        StandInLamp silent = LampTestSupport.startLamp("127.0.0.149", "SN000149");
        silent.silent = true;
        tile = LampTestSupport.addTile(silent);
        openBlank();
        editor.saveButton.performClick();
        // Each frame waits 1 s for its echo, is sent once more, and the upload goes on.
        assertTrue(LampTestSupport.waitFor(() -> editor.isFinishing(), 15000));
        // The name is stored even though no frame was echoed.
        assertEquals("Quick Set1", db.loadProgram(3).getMessage());
    }

    @Test
    public void uploadToALampThatHangsUpEndsAndLeavesNoConnectionOpen() throws Exception {
        // The editor's lamp drops the first upload frame; a second lamp of its group takes the upload.
        StandInLamp other = LampTestSupport.startLamp("127.0.0.148", "SN000148");
        // Giving the second lamp a tile as well is what makes it available to take the upload.
        LampTestSupport.addTile(other);
        // hangUpOn makes the editor's lamp drop the connection on the frame whose type byte is
        // 0x15, the first one a save sends.
        lamp.hangUpOn = 0x15;
        openBlank();
        editor.saveButton.performClick();
        assertTrue(LampTestSupport.waitFor(() -> editor.isFinishing(), 10000));
        // The other lamp receives the whole three-frame program.
        assertEquals(3, other.program.size());
        // connections() reaching 0 shows the app closed its connection to that lamp after the
        // upload.
        assertTrue(LampTestSupport.waitFor(() -> other.connections() == 0, 3000));
    }
}
