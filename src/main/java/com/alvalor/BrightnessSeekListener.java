/*
 * Handles the brightness seek bar on Manual_Mode. Each change stores the raw value, shows it as a
 * percentage and resends the color at once when buffers exist. Releasing the bar stores the final
 * value and resends through SeekEndRedrawRunnable.
 */
package com.alvalor;

import android.widget.SeekBar;

import com.alvalor.scan.BitmapRenderer;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
	Manual_Mode mode;

	BrightnessSeekListener(Manual_Mode mode) {
		this.mode = mode;
	}

	// >>>>> Seek Bar Change Listener >>>>>
	@Override
	public void onProgressChanged(SeekBar seekBar, int brightness, boolean fromUser) {
		this.mode.brightness = brightness;
		int progress = BitmapRenderer.toPercent(brightness);

		this.mode.valueText.setText((new StringBuilder(String.valueOf(String.valueOf(progress)))).append("%")
				.toString());
		// imageCenter is computed from lampImage the first time it is needed, as DialTouchListener
		// also does.
		if (this.mode.imageCenter == null) {
			this.mode.imageCenter = this.mode.drawHelper.computeCenter(this.mode.lampImage);
		}

		// SeekRedrawRunnable checks neither null nor active, so these checks are its only guard.
		if (this.mode.packetBuffers != null && this.mode.active) {
			new SeekRedrawRunnable(this).run();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		this.mode.brightness = seekBar.getProgress();
		// Integer division by 255 is 0 for any progress below 255, so releasing at 255 or above
		// sends nothing.
		if((seekBar.getProgress() / 255) == 0 && this.mode.packetBuffers != null){
			new SeekEndRedrawRunnable(this).run();
		}
		
	}
}
