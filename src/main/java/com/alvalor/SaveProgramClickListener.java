package com.alvalor;

import android.view.View;

/**
 * Saves the program for the current device, then leaves the editor via syncDevices.
 */
final class SaveProgramClickListener implements View.OnClickListener {
    private EditProgram program;

    SaveProgramClickListener(EditProgram program) {
        this.program = program;
    }

    @Override
    public final void onClick(View view) {
        EditProgram.saveProgram(this.program, this.program._deviceAddress);
        EditProgram.syncDevices(this.program);
    }
}
