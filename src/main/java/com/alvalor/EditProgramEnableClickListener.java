package com.alvalor;

import android.view.View;

final class EditProgramEnableClickListener
	implements View.OnClickListener
{
    private EditProgram program;
    
    EditProgramEnableClickListener(final EditProgram editProgram) {
        super();
        this.program = editProgram;
    }
    
    /**
     * Puts the editor into add mode: save enabled, add shown, delete hidden, and unsaved changes
     * flagged as pending.
     */
    public final void onClick(final View view) {
        this.program.saveButton.setEnabled(true);
        this.program.previewButton.setVisibility(View.VISIBLE);
        this.program.stopButton.setVisibility(View.INVISIBLE);
        this.program._cancelled = true;
    }
}
