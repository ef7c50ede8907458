/*
 * Opens ProgramList2 for one lamp tile with user program 3, named Reef, already in the database,
 * and drives its grid of program tiles, their toggles, edit mode and the add popup. Each action is
 * checked both on the activity's own state, profile.info.version and the toggles, and on what
 * reaches the lamp (lamp.mode, lamp.program) or the database. tileAt asks the adapter for a fresh
 * view each time, so a toggle read through it reflects the adapter's current state. The lamp
 * answers asynchronously, which is why lampMode polls before it compares.
 */
package com.alvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvalor.database.DatabaseManager;
import com.alvalor.database.ProgramDatabase;
import com.alvalor.model.DeviceWidget;
import com.alvalor.model.Program;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInLamp;

/** The program list through ProgramList2 as a program tile opens it, against a stand-in lamp. */
@RunWith(RobolectricTestRunner.class)
public class ProgramListTest {

    StandInLamp lamp;
    DeviceWidget tile;
    ProgramList2 list;

    @Before
    public void setUp() throws Exception {
        LampTestSupport.freshDatabase();
        // An address of its own, so that other test classes' lamps never collide with it.
        lamp = LampTestSupport.startLamp("127.0.0.50", "SN000050");
        tile = LampTestSupport.addTile(lamp);
        // A user program saved by the editor earlier.
        new ProgramDatabase().insertProgram(new Program(3, "Reef", null));
        // The program tile's extra (OpenProgramListClickListener).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramList2.class)
                .putExtra("ssid", tile.info.source);
        // setup() runs create, start and resume, so the list's opening send to the lamp starts
        // here, and idle(300) lets it go out.
        list = Robolectric.buildActivity(ProgramList2.class, intent).setup().get();
        LampTestSupport.idle(300);
    }

    @After
    public void tearDown() {
        LampTestSupport.stopLamps();
    }

    View tileAt(int position) {
        GridView grid = (GridView) list.findViewById(R.id.grid_view);
        // A null convertView makes the adapter inflate a new view on each call, so separate calls
        // never share a tile.
        return grid.getAdapter().getView(position, null, grid);
    }

    ToggleButton toggleAt(int position) {
        return (ToggleButton) tileAt(position).findViewById(R.id.program_toggle);
    }

    /** Waits for the lamp to report the mode, then lets frames still under way land. */
    boolean lampMode(int mode) {
        // The wait's own result is ignored; only the comparison after idling is returned, so a
        // mode reached and then replaced by a later frame returns false.
        LampTestSupport.waitFor(() -> lamp.mode == mode, 5000);
        LampTestSupport.idle(300);
        return lamp.mode == mode;
    }

    /** Confirms the turn-off dialog. */
    void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posts, so the version change is
        // visible when confirm returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsBuiltInAndUserPrograms() {
        GridView grid = (GridView) list.findViewById(R.id.grid_view);
        // Eight entries with one user program, which sits at position 3 and is followed at
        // position 4 by the add tile.
        assertEquals(8, grid.getAdapter().getCount());
        // Slot 0's tile shows the select_program string rather than a program name.
        assertEquals(list.getString(R.string.select_program),
                ((TextView) tileAt(0).findViewById(R.id.program_name_textview)).getText().toString());
        assertEquals("Reef", ((TextView) tileAt(3).findViewById(R.id.program_name_textview)).getText().toString());
        assertNotNull(tileAt(4).findViewById(R.id.add_program_button));
        // The selected program (slot 0) is sent to the lamp when the list opens.
        assertTrue(toggleAt(0).isChecked());
        // Lamp mode 3 goes with slot 0 being selected.
        assertTrue(lampMode(3));
    }

    @Test
    public void startsAProgramAndTurnsItOff() {
        // setChecked fires the toggle's listener as a tap would; starting the program at position
        // 3 sets both version and lamp mode to 6.
        toggleAt(3).setChecked(true);
        assertTrue(lampMode(6));
        assertEquals(6, list.profile.info.version);
        assertTrue(toggleAt(3).isChecked());

        // Turning off waits for the confirm.
        toggleAt(3).setChecked(false);
        LampTestSupport.idle(300);
        // Until the confirm, neither the version nor the lamp mode moves.
        assertEquals(6, list.profile.info.version);
        assertEquals(6, lamp.mode);
        confirm();
        // After the confirm the selection falls back to slot 0: version and lamp mode 3, with slot
        // 0's toggle on.
        assertEquals(3, list.profile.info.version);
        assertTrue(lampMode(3));
        assertTrue(toggleAt(0).isChecked());
    }

    @Test
    public void deletesAUserProgram() {
        // A frame placed on the lamp first lets the test see the delete clear the lamp's program.
        lamp.program.add(new byte[] {1, 0, 0x15, 1});
        // Trash buttons are reached in edit mode, which edit_button turns on.
        list.findViewById(R.id.edit_button).performClick();
        tileAt(3).findViewById(R.id.program_trash).performClick();
        // The program row remains, but its message, the name, becomes null.
        assertNull(new ProgramDatabase().loadProgram(3).getMessage());
        assertTrue(LampTestSupport.waitFor(() -> lamp.program.isEmpty(), 5000));
        // The freed position 3 now shows the add tile.
        assertNotNull(tileAt(3).findViewById(R.id.add_program_button));
    }

    @Test
    public void createsBlankOrFromTemplateAndDoneSavesTheSelection() {
        tileAt(4).findViewById(R.id.add_program_button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewWithTag("NewBlankProgram").performClick();
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(EditProgram.class.getName(), editor.getComponent().getClassName());
        // With program 3 taken, the new blank program gets id 4 and the name Quick Set2; the mac
        // extra carries the tile's info.source.
        assertEquals("4", editor.getStringExtra("PROGRAM_ID"));
        assertEquals("NewBlankProgram_Quick Set2", editor.getStringExtra("PROGRAM_NAME"));
        assertEquals(tile.info.source, editor.getStringExtra("mac"));

        tileAt(4).findViewById(R.id.add_program_button).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewWithTag("Reef").performClick();
        editor = shadowOf(list).getNextStartedActivity();
        // The template tagged Reef is built from the user program: its name joins the id 3,
        // XXXTemplate and Reef, and the id extra carries 3.
        assertEquals("3_XXXTemplate_Reef", editor.getStringExtra("PROGRAM_NAME"));
        assertEquals("3", editor.getStringExtra("id"));

        // Done stores the selected program for the lamp.
        toggleAt(3).setChecked(true);
        // Done (add_button) finishes the list and stores the selection in the device_status row,
        // whose Operation_Type becomes 6.
        list.findViewById(R.id.add_button).performClick();
        assertTrue(list.isFinishing());
        Cursor row = DatabaseManager.getInstance().openDatabase()
                .rawQuery("select Operation_Type from device_status where mac = ?", new String[] {lamp.mac});
        assertTrue(row.moveToFirst());
        assertEquals(6, row.getInt(0));
        row.close();
    }

    @Test
    public void recycledTileShowsItsOwnProgram() {
        GridView grid = (GridView) list.findViewById(R.id.grid_view);
        // Passing slot 0's view as convertView makes the adapter rebind a recycled view, whose
        // name and toggle must then belong to position 3.
        View tile = grid.getAdapter().getView(3, tileAt(0), grid);
        assertEquals("Reef", ((TextView) tile.findViewById(R.id.program_name_textview)).getText().toString());
        ((ToggleButton) tile.findViewById(R.id.program_toggle)).setChecked(true);
        assertEquals(6, list.profile.info.version);
    }

    @Test
    public void opensWithoutAKnownLamp() {
        // An address no saved lamp has.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramList2.class)
                .putExtra("ssid", "ac:cf:23:00:00:99");
        ProgramList2 other = Robolectric.buildActivity(ProgramList2.class, intent).setup().get();
        // No adapter is set when the lamp is unknown.
        assertNull(((GridView) other.findViewById(R.id.grid_view)).getAdapter());
        other.findViewById(R.id.back_button).performClick();
        Intent manual = shadowOf(other).getNextStartedActivity();
        assertEquals(Manual_Mode.class.getName(), manual.getComponent().getClassName());
        // Back goes to Manual_Mode without an ssid extra.
        assertNull(manual.getStringExtra("ssid"));
    }

    @Test
    public void builtInProgramsCannotBeDeleted() {
        list.findViewById(R.id.edit_button).performClick();
        for (int position = 0; position < 3; position++) {
            // Positions 0 to 2 hold built-in programs, whose trash stays hidden even in edit mode.
            assertEquals(View.INVISIBLE, tileAt(position).findViewById(R.id.program_trash).getVisibility());
        }
        assertEquals(View.VISIBLE, tileAt(3).findViewById(R.id.program_trash).getVisibility());
    }

    @Test
    public void deletingTheSelectedProgramFallsBackToProgramZero() {
        toggleAt(3).setChecked(true);
        assertTrue(lampMode(6));
        list.findViewById(R.id.edit_button).performClick();
        tileAt(3).findViewById(R.id.program_trash).performClick();
        // Deleting the running program moves the selection back to slot 0 at once, before the
        // lamp's mode is checked.
        assertEquals(3, list.profile.info.version);
        assertTrue(toggleAt(0).isChecked());
        assertTrue(lampMode(3));
    }
}
