package com.alvalor;

import android.view.View;

import com.alvalor.model.Program;

/**
 * Removes a user program slot when its trash icon is clicked.
 */
final class ClearProgramListener implements View.OnClickListener {
    
    /** The program. */
    private final Program program;
    
    /** The adapter. */
    private ProgramAdapter adapter;

    /**
     * Instantiates a new clear program listener.
     *
     * @param sender the sender
     * @param recipe the recipe
     */
    ClearProgramListener(ProgramAdapter sender, Program recipe) {
        adapter = sender;
        program = recipe;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Before the slot is removed, the activity is sent program 0 and every device group gets
        // level frame 1, the same frame a checked code 0 sends.
        adapter.sendProgramCommand(0);
        adapter.sendCommand((byte) 1);
        ((ProgramList2) adapter.context).removeSlot(program.getCode());
    }
}
