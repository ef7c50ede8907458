package com.alvalor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alvalor.database.ProgramDatabase;
import com.alvalor.dialog.AddProgramDialog;

import java.util.ArrayList;

/**
 * Opens the add program dialog for the clicked empty slot.
 */
final class AddProgramClickListener implements View.OnClickListener {

    /** The position. */
    private final int position;
    
    /** The adapter. */
    private ProgramAdapter adapter;

    /**
     * Instantiates a new adds the program click listener.
     *
     * @param sender the sender
     * @param position the position
     */
    AddProgramClickListener(ProgramAdapter sender, int position) {
        adapter = sender;
        this.position = position;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Program ids are the grid position minus two, so position 5 gives id 3.
        int programId = position - 2;
        // Any dialog already open is dismissed first, so only one add dialog is showing at a time.
        if (adapter.popup != null) {
            adapter.popup.dismiss();
        }
        Context programContext = adapter.context;
        // The program list is read fresh from the database on each click.
        ArrayList programEntries = (new ProgramDatabase()).loadAllPrograms();
        Context adapterContext = adapter.context;
        // The anchor is adapter.lastView, which is whichever view getView returned last.
        adapter.popup = new AddProgramDialog(adapterContext, adapter.lastView,
                "kessil", position, programId, programEntries);
        adapter.popup.populateButtons(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adapter.popup.show();
    }
}
