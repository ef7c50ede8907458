/*
 * Posts every progress change, from the user or from code, to the dialog's handler as a
 * ProgressTask carrying that value; touch start and stop do nothing.
 */
package com.alvalor.dialog;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	EffectDialog dialog;

	SeekBarListener(EffectDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		this.dialog.handler.post(new ProgressTask(this, progress));
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
