/*
 * Posted by PointHourWheelListener 10 ms after it recomputes popupX. It writes that x into the
 * dialog window's attributes, with gravity 16 (vertical centering) and a y offset of -1.
 */
package com.alvalor.dialog;

import android.view.WindowManager;

 /**
  * Moves the dialog to popupX. The dialog must already be shown.
  */
 final class PointHourMoveTask implements Runnable {
    private PointHourWheelListener hourListener;

PointHourMoveTask(PointHourWheelListener hourListener) {
    this.hourListener = hourListener;
}

@Override
public final void run() {
    WindowManager.LayoutParams params = hourListener.owner.dialog.getWindow().getAttributes();
    params.gravity = 16;
    params.x = hourListener.owner.popupX;
    params.y = -1;
    hourListener.owner.dialog.getWindow().setAttributes(params);
}
}
