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
     * Stop button: ends the preview and enables editing again. Save is enabled, Preview shown,
     * Stop hidden, and _cancelled set so that the preview sweep ends.
     */
    public final void onClick(final View view) {
        this.program.saveButton.setEnabled(true);
        this.program.previewButton.setVisibility(View.VISIBLE);
        this.program.stopButton.setVisibility(View.INVISIBLE);
        this.program._cancelled = true;
    }
}
