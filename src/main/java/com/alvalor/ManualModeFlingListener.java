package com.alvalor;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a fling on the lamp image into a new selected point and redraws the lamps.
 */
final class ManualModeFlingListener extends GestureDetector.SimpleOnGestureListener {

	/** The main activity. */
	Manual_Mode mainActivity;

	/**
	 * Instantiates a new manual mode fling listener.
	 *
	 * @param target the target
	 */
	ManualModeFlingListener(Manual_Mode target) {
		super();
		mainActivity = target;
	}

	/** The end point of the last fling, offset by the lamp image position. */
	Point lastPoint = new Point();

	/**
	 * Stores the end point of the fling as the selected point and redraws the lamps.
	 *
	 * @param e1 the e1
	 * @param e2 the e2
	 * @param velocityX the velocity x
	 * @param velocityY the velocity y
	 * @return always false
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {


		// The center is computed once, on the first fling, and reused by every later redraw.
		if (mainActivity.imageCenter == null) {
			mainActivity.imageCenter = mainActivity.drawHelper.computeCenter(mainActivity.lampImage);
		}

		int startX;
		int startY;

		// When both x values are equal either branch gives the same number, so startX is always
		// e2's x truncated to an int.
		if ((e1.getX() != e2.getX())) {
			startX = (int) e2.getX();
		} else {
			startX = (int) e1.getX();
		}

		if ((e1.getY() != e2.getY())) {
			startY = (int) e2.getY();
		} else {
			startY = (int) e1.getY();
		}

		// This converts from image-local to parent coordinates: a fling ending at x 40 on an image
		// placed at x 100 gives 140.
		lastPoint.x = (int) (startX + mainActivity.lampImage.getX());
		lastPoint.y = (int) (startY + mainActivity.lampImage.getY());
		mainActivity.touchPoint = new Point((int) mainActivity.lampImage.getX(),
				(int) mainActivity.lampImage.getY());
		// selectedPoint and lastPoint become the same object, so each later fling updates
		// selectedPoint in place.
		mainActivity.selectedPoint = lastPoint;

		ManualModeUpdater w = new ManualModeUpdater(this);
		// run() is called directly, so the redraw finishes before onFling returns.
		w.run();
		return false;
	}
}
