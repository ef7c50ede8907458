/*
 * Posted by PointMinuteWheelListener 10 ms after it recomputes popupX. It applies that x to the
 * dialog window's attributes, with gravity 16 (vertical centering) and a y offset of -1.
 */
package com.alvalor.dialog;

import android.view.WindowManager;

/**
 * Moves the dialog to popupX. The dialog must already be shown.
 */
final class PointMinuteMoveTask implements Runnable {
    private PointMinuteWheelListener minuteListener;

PointMinuteMoveTask(PointMinuteWheelListener minuteListener) {
    this.minuteListener = minuteListener;
}

@Override
public final void run() {
    WindowManager.LayoutParams params = minuteListener.owner.dialog.getWindow().getAttributes();
    params.gravity = 16;
    params.x = minuteListener.owner.popupX;
    params.y = -1;
    minuteListener.owner.dialog.getWindow().setAttributes(params);
}
}
