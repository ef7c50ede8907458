package com.alvalor;

import android.util.DisplayMetrics;
import android.view.View;

import com.alvalor.dialog.AcclimationDialog;

/**
 * Opens an AcclimationDialog for lunarSettings, anchored at the clicked view.
 */
final class OpenMetricsPopupListener implements View.OnClickListener {
	private EditProgram program;
	
	OpenMetricsPopupListener(EditProgram program) {
		this.program = program;
	}
	
	@Override
	public final void onClick(View view) {
		// Controls are disabled before the dialog is shown.
		this.program.setControlsEnabled(false);
		EditProgram.access$3600(this.program, true);
		this.program.toggleChanged();

		EditProgram.access$5200(this.program, true);
		this.program.toggleLocked();
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.program.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.program.programDialog = new AcclimationDialog(this.program, view, this.program.lunarSettings, 0);
		this.program.programDialog.show();
		EditProgram.access$5000(this.program, true);
	}
}
