package com.alvalor;

import android.widget.CompoundButton;

import com.alvalor.model.Program;

/**
 * Starts a program when its toggle is checked and asks for confirmation when it is unchecked.
 */
final class ProgramCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    /** The program. */
    private final Program program;
    
    /** The adapter. */
    ProgramAdapter adapter;

    /**
     * Instantiates a new program check listener.
     *
     * @param sender the sender
     * @param recipe the recipe
     */
    ProgramCheckListener(ProgramAdapter sender, Program recipe) {
        adapter = sender;
        program = recipe;
    }

    /* (non-Javadoc)
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // Checking sends level frame code plus one to all device groups, then records the slot,
        // sends the program code and marks the program selected.
        if (isChecked) {
            adapter.sendCommand((byte) (program.getCode() + 1));
            ((ProgramList2) adapter.context).setSelectedSlot(program
                    .getCode());
            adapter.sendProgramCommand(program.getCode());
            // selectProgram takes a list position but receives the program code, so codes must
            // line up with positions in programs.
            adapter.selectProgram(program.getCode());
        } else {
            // Unchecking sends nothing by itself. The dialog is stored in adapter.progressDialog
            // so that DeleteConfirmListener can dismiss it.
            adapter.progressDialog = adapter.imageHelper.createDialog(
                    adapter.context,
                    adapter.context.getString(R.string.turn_off_program),
                    adapter.context.getString(R.string.prompt_turn_off),
                    new DeleteConfirmListener(this));
        }
    }
}
