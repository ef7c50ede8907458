/*
 * Touch listener on the dial image. It turns the finger position into a dial angle and picks the
 * palette color at that angle. That color goes to the preview dot, the seek bar tint and, through
 * applyLevel, the lamps. Its knobPoint, angle and selectedColor writes go into the dialog's shared
 * fields, which other listeners also read.
 */
package com.alvalor.dialog;

import android.view.MotionEvent;
import android.view.View;

 final class DialTouchListener implements View.OnTouchListener {
     ProgramPointDialog owner;

DialTouchListener(ProgramPointDialog owner) {
    this.owner = owner;
}

@Override
public final boolean onTouch(View view, MotionEvent event) {
    // handle at most one touch every 50 ms
    if (System.currentTimeMillis() - owner.lastTouchTime >= 50) {
        owner.lastTouchTime = System.currentTimeMillis();
        // The dial center is computed on the first handled touch and cached in the shared
        // dialCenter field, which moveKnob also reuses.
        if (owner.dialCenter == null) {
            owner.dialCenter = owner.drawHelper.computeCenter(owner.dialImage);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        owner.knobPoint.x = x;
        owner.knobPoint.y = y;
        owner.angle = owner.drawHelper.computeAngle(owner.knobPoint.x, owner.knobPoint.y, owner.dialCenter.x, owner.dialCenter.y);
        // The truncated snapped angle indexes colors, so adjustAngle must return a value that fits
        // the table.
        owner.angle = owner.drawHelper.adjustAngle(owner.angle, owner.knobPoint.x, owner.knobPoint.y, owner.dialCenter.x, owner.dialCenter.y);
        owner.selectedColor = owner.colorPalette.colors[(int) owner.angle];
        owner.colorDrawable.getPaint().setColor(owner.selectedColor);
        owner.handler.post(new DialUpdateTask(this));
        owner.drawHelper.tintSeekBar(owner.levelSeekBar, owner.selectedColor, owner.handler);
        // The angle is rounded here. For example, 123.6 sends 124, while the color lookup above
        // truncates it to index 123.
        owner.applyLevel((int) (owner.angle + 0.5d));
    }
    // The method returns true even for throttled touches, so the dial keeps receiving the rest of
    // the gesture.
    return true;
}
}
