package com.alvalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvalor.model.Program;

/**
 * Opens the program editor for the clicked program icon.
 */
final class EditProgramClickListener implements View.OnClickListener {
    
    /** The program. */
    private final Program program;
    
    /** The adapter. */
    private ProgramAdapter adapter;

    /**
     * Instantiates a new edits the program click listener.
     *
     * @param sender the sender
     * @param recipe the recipe
     */
    EditProgramClickListener(ProgramAdapter sender, Program recipe) {
        adapter = sender;
        program = recipe;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        int recipeCode = program.getCode();
        String recipeName = program.getMessage();
        // A null or empty name falls back to a name derived from the program code.
        if ((recipeName == null) || (recipeName.length() == 0)) {
            recipeName = adapter.imageHelper.getName(recipeCode);
        }

        Intent editIntent = new Intent().
                            setClass(adapter.context, EditProgram.class);
        Bundle editData = new Bundle();
        // The device id is fixed here; ProgramItemEditListener passes the active key instead.
        String deviceId = "kessil";

        editData.putString("DEVICE_ID", deviceId);
        // All extras are strings; PROGRAM_ID 7 travels as "7".
        editData.putString("PROGRAM_ID", Integer.toString(recipeCode));
        editData.putString("PROGRAM_NAME", recipeName);
        // context must be a ProgramList2 or this cast throws; the "mac" key carries that
        // activity's ssid.
        editData.putString("mac", ((ProgramList2) adapter.
                            context).getSsid());
        editIntent.putExtras(editData);
        adapter.context.startActivity(editIntent);
        ((ProgramList2) adapter.context).overridePendingTransition(
                R.anim.fade, R.anim.hold);
    }
}
