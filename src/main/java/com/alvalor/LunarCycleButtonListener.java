/*
 * Before opening the dialog, it sets and toggles the editor's previewing and adding modes, the
 * same preparation the add listeners do. It then keeps the dialog in timeSettings and marks the
 * shadow as changed.
 */
package com.alvalor;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.alvalor.dialog.CustomDialog;

/**
 * Opens a CustomDialog for the program's lunar cycle, anchored at the button, with vertical offset 26.
 */
final class LunarCycleButtonListener implements View.OnClickListener {
	private EditProgram program;

	LunarCycleButtonListener(EditProgram program) {
		this.program = program;
	}

	@Override
	public final void onClick(View button) {
		EditProgram.setPreviewing(this.program, true);
		this.program.toggleSelect();

		EditProgram.setAdding(this.program, true);
		this.program.toggleAdd();
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.program.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		// The x offset is a sixth of the screen width, in integer steps: 1080 / 3 = 360, and 360 -
		// 180 = 180.
		int offsetX = width / 3;
		offsetX -= offsetX / 2;

		this.program.timeSettings = new CustomDialog(this.program, button, this.program.lunarCycle, offsetX, 26);
		this.program.timeSettings.setSize(-2, -2);
		this.program.timeSettings.show();
		EditProgram.setShadowChanged(this.program, true);
		Log.d("EditProgram", "Set Lunar Cycle Button was clicked.");
	}
}
