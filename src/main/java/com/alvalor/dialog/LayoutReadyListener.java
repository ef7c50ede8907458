/*
 * On the first global layout, moves the dialog's knob to its truncated angle and takes the knob
 * point from that row of knobPositions; setting userChanged stops later layouts from repeating
 * this.
 */
package com.alvalor.dialog;

import android.graphics.Point;
import android.view.ViewTreeObserver;

final class LayoutReadyListener implements
        ViewTreeObserver.OnGlobalLayoutListener {

    LayoutReadyListener(ProgramPointDialog dialog) {
        owner = dialog;
    }

    public final void onGlobalLayout() {
        if (!owner.userChanged) {
            owner.moveKnob((int) owner.angle);
            owner.knobPoint = new Point(
                    owner.knobPositions[(int) owner.angle][0],
                    owner.knobPositions[(int) owner.angle][1]);
            owner.userChanged = true;
        }
    }

    private ProgramPointDialog owner;
}
