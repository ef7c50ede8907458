/*
 * Runnable that syncs the program point dialog with its dial angle. It labels angles strictly
 * between 90 and 269 and clears the label otherwise, then hands label and colour drawable to
 * bindDot. It moves the knob to a whole-degree index and stores angle and selected colour on the
 * program point before refreshing the editor.
 */
package com.alvalor.dialog;

import com.alvalor.EditProgram;
import com.alvalor.scan.BitmapRenderer;

final class DialUpdateTask implements java.lang.Runnable {

    DialUpdateTask(DialTouchListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        if (owner.owner.angle > 90.0D && owner.owner.angle < 269D) {
            String valueText;

            valueText = BitmapRenderer.angleLabel(owner.owner.angle)[0];
            owner.owner.valueText.setText(valueText);
        } else {
            owner.owner.valueText.setText("");
        }

        BitmapRenderer.bindDot(owner.owner.valueText, owner.owner.colorDrawable);
        int k = 0;

        // Angles from 359 up have 360 subtracted and are truncated, so 360.4 gives 0; negatives
        // give 0; the rest are rounded, so 45.6 gives 46.
        if (owner.owner.angle >= 359.0D) {

            k = (int) (owner.owner.angle - 360.0D);
        } else if (owner.owner.angle < 0.0D) {
            k = 0;
        } else {
            k = (int) Math.round(owner.owner.angle);
        }

        if (owner.owner.imageCenter == null) {
            owner.owner.imageCenter = owner.owner.drawHelper.computeCenter(owner.owner.dialImage);
        }

        owner.owner.moveKnob(k);
        owner.owner.programPoint.setScore(owner.owner.angle);
        owner.owner.programPoint.setRssi(owner.owner.selectedColor);
        owner.owner.updater.updatePoint(owner.owner.programPoint);
        ((EditProgram) owner.owner.context).refreshView(false);
    }

    private DialTouchListener owner;
}
