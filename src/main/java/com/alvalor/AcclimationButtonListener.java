/*
 * Opens the acclimation dialog from a button click after setting the editor's previewing and
 * adding flags, each followed by its toggle call, then sets the program's effect-changed flag.
 */
package com.alvalor;

import android.util.DisplayMetrics;
import android.view.View;

import com.alvalor.dialog.AcclimationDialog;

/**
 * Opens an AcclimationDialog for acclimation, anchored at the clicked view.
 */
final class AcclimationButtonListener implements View.OnClickListener {
	private EditProgram program;
	
	AcclimationButtonListener(EditProgram program) {
		this.program = program;
	}
	
	@Override
	public final void onClick(View view) {
		// Controls are disabled before the dialog is shown.
		this.program.toggleEditor(false);
		EditProgram.setPreviewing(this.program, true);
		this.program.toggleSelect();

		EditProgram.setAdding(this.program, true);
		this.program.toggleAdd();
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.program.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Stored on the program, so it keeps a handle to the open dialog; the dialog edits
		// program.acclimation and is anchored at the clicked view.
		this.program.acclimationDialog = new AcclimationDialog(this.program, view, this.program.acclimation, 0);
		this.program.acclimationDialog.show();
		EditProgram.setEffectChanged(this.program, true);
	}
}
