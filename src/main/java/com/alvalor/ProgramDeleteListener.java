/*
 * Deletes the program whose view was clicked: finds its code through programViews by view id,
 * posts an uncheck of its toggle if one exists, persists records for the active key, deletes it
 * from the database, sends the id to the listed addresses and refreshes the list.
 */
package com.alvalor;

import android.util.Log;
import android.view.View;
import android.widget.ToggleButton;

import com.alvalor.database.ProgramDatabase;
import com.alvalor.model.Program;

final class ProgramDeleteListener implements View.OnClickListener {
    private ProgramList activity;

    ProgramDeleteListener(ProgramList target) {
        activity = target;
    }

    @Override
    public final void onClick(View v) {
        int selectedId = ((Program) activity.programViews.get(v.getId())).getCode();

        ToggleButton selectedSwitch = (ToggleButton) activity.toggleButtons.
                get(selectedId);
        if (selectedSwitch != null) {
            // Runs later through the handler, not within this click.
            activity.handler.post(new UncheckToggleRunnable(this, selectedSwitch));
        }
        activity.persistRecords(activity.activeKey, selectedId);
        ProgramDatabase database = activity.database;
        database.deleteProgram(selectedId);
        activity.uploader.send(activity.ipAddresses, selectedId);
        Log.i("ProgramList", "Program ID:" + Integer.toString(selectedId) +
                " was deleted.");
        activity.refreshProgramList(true);
    }
}
