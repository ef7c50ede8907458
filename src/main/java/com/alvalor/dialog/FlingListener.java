/*
 * Gesture listener for the program point dialog's dial. On a fling it lazily computes the dial
 * centre and stores the fling's end point, shifted by the dial image's position, as the knob
 * point. It returns false, so the fling is not consumed.
 */
package com.alvalor.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends GestureDetector.SimpleOnGestureListener {

    FlingListener(ProgramPointDialog dialog) {
        owner = dialog;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float f,
            float f1) {
        if (owner.dialCenter == null)
            owner.dialCenter = owner.drawHelper.computeCenter(owner.dialImage);
        int x;
        // When start and end coordinates are equal either one gives the same int, so the end point
        // is used in every case.
        if (e1.getX() != e2.getX())
            x = (int) e2.getX();
        else
            x = (int) e1.getX();

        int y;
        if (e1.getY() != e2.getY())
            y = (int) e2.getY();
        else
            y = (int) e1.getY();

        // Example: x 40 on a dial image placed at x 100 gives knob x 140.
        owner.knobPoint.x = (int) ((float) x + owner.dialImage.getX());
        owner.knobPoint.y = (int) ((float) y + owner.dialImage.getY());
        return false;
    }

    private ProgramPointDialog owner;
}
