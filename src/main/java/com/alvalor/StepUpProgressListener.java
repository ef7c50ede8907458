/*
 * Raises the brightness bar by one renderer step. setProgress then notifies the bar's change
 * listener if the value changes.
 */
package com.alvalor;

import android.view.View;

final class StepUpProgressListener implements View.OnClickListener {
	private Manual_Mode mode;

	StepUpProgressListener(Manual_Mode mode) {
		this.mode = mode;
	}

	@Override
	public final void onClick(View view) {
		int progress = mode.brightnessSeekBar.getProgress();
		progress = mode.drawHelper.stepUp(progress);
		mode.brightnessSeekBar.setProgress(progress);
	}
}
