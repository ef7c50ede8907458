/*
 * Updates the dial's label and dot through the handler. It shows the first angle label, binds the
 * dot drawable to the angle text, moves the dot to the rounded angle and logs the touch and dot
 * positions.
 */
package com.alvalor;

import android.util.Log;

import com.alvalor.scan.BitmapRenderer;

final class DialTouchUiRunnable implements Runnable {
	private DialTouchListener touchListener;
	
	DialTouchUiRunnable(DialTouchListener listener) {
		touchListener = listener;
	}

	@Override
	public final void run() {
		int dotAngle = 0;
		// The range is open, so angles of exactly 90 or 269, and any angle outside the range,
		// clear the text.
		if (touchListener.mode.angle > 90.0D && touchListener.mode.angle < 269.0D) {
			String[] labels = BitmapRenderer.angleLabel(touchListener.mode.angle);
			touchListener.mode.angleText.setText(labels[0]);
		} else {
			touchListener.mode.angleText.setText("");
		}

		BitmapRenderer.bindDot(touchListener.mode.angleText, touchListener.mode.dotDrawable);
		
		// Angles that round to 360 wrap by subtracting 360, so 359.5 gives 0. Negative angles leave
		// dotAngle at 0. Other angles round, so 45.6 gives 46.
		if (touchListener.mode.angle >= 359.5D) {
			dotAngle = (int) (touchListener.mode.angle - 360.0D);
		} else if (!(touchListener.mode.angle < 0.0D)) {
			dotAngle = (int) Math.round(touchListener.mode.angle);
		}

		touchListener.mode.moveDotTo(dotAngle);

		StringBuilder message = new StringBuilder(String.valueOf(touchListener.mode.offset.x));
		// The log line holds touch x and y, dot x and y, the raw angle and the dot angle,
		// separated by spaces.
		message = message.append(" ").append(touchListener.mode.offset.y).append(" ")
				.append(touchListener.mode.lampDot.getX()).append(" ").append(touchListener.mode.lampDot.getY()).append(" ")
				.append(touchListener.mode.angle).append(" ").append(dotAngle);
		
		Log.d("go", message.toString());
	}
}
