/*
 * Handles touches on the color dial. For each touch that passes the 50 ms throttle, it records the
 * touch point, turns it into an angle around the image center and picks the palette color at that
 * angle. It then tints the dot and the brightness bar, posts the label and dot update to the
 * handler, runs DialTouchRedrawRunnable inside onTouch and passes the event to the gesture
 * detector.
 */
package com.alvalor;

import android.view.MotionEvent;
import android.view.View;

import com.alvalor.scan.BitmapRenderer;

final class DialTouchListener implements View.OnTouchListener {
	Manual_Mode mode;

	DialTouchListener(Manual_Mode mode) {
		this.mode = mode;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motion) {
		boolean handled;
		mode.startTime = System.currentTimeMillis();

		// Ignore touches arriving less than 50 ms after the last handled one.
		if (mode.startTime - mode.endTime > 50L) {
			mode.endTime = mode.startTime;

			mode.checkOnly(-1);
			if (mode.imageCenter == null) {
				mode.imageCenter = mode.drawHelper.computeCenter(mode.lampImage);
			}

			int touchX = (int) motion.getX();
			int touchY = (int) motion.getY();
			mode.offset.x = touchX;
			mode.offset.y = touchY;
			mode.selectedPoint = mode.offset;

			mode.angle = BitmapRenderer.computeAngle(mode.offset.x, mode.offset.y, mode.imageCenter.x, mode.imageCenter.y);
			mode.angle = BitmapRenderer.adjustAngle(mode.angle, mode.offset.x, mode.offset.y, mode.imageCenter.x, mode.imageCenter.y);
			// The truncated angle indexes colors, so the adjusted angle must stay within the
			// palette's bounds.
			mode.currentColor = mode.colorTable.colors[(int) mode.angle];

			mode.dotDrawable.getPaint().setColor(mode.currentColor);
			
			mode.handler.post(new DialTouchUiRunnable(this));
			new DialTouchRedrawRunnable(this).run();

			mode.drawHelper.tintSeekBar(mode.brightnessSeekBar, mode.currentColor, mode.handler);
			// The result inverts the gesture detector's, so the touch counts as handled only when
			// the detector does not consume it.
			handled = !mode.gestureDetector.onTouchEvent(motion);
		} else {
			handled = false;
		}
		return handled;
	}
}
