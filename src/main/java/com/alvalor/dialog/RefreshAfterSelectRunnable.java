/*
 * Posted after a saved color is picked. It refreshes the label and color dot, moves the knob to
 * the new angle, and saves the angle and color into the ProgramPoint. It then redraws the
 * EditProgram view and moves the seek bar to currentLevel.
 */
package com.alvalor.dialog;

import com.alvalor.EditProgram;

final class RefreshAfterSelectRunnable implements Runnable {
    private ProgramPointDialog owner;

RefreshAfterSelectRunnable(ProgramPointDialog owner) {
    this.owner = owner;
}

@Override
public final void run() {
    if (owner.angle > 90.0d && owner.angle < 269.0d) {
        owner.valueText.setText(owner.drawHelper.angleLabel(owner.angle)[0]);
    } else {
        owner.valueText.setText("");
    }
    owner.drawHelper.bindDot(owner.valueText, owner.colorDrawable);
    owner.moveKnob((int) owner.angle);
    owner.programPoint.setScore(owner.angle);
    owner.programPoint.setRssi(owner.selectedColor);
    owner.updater.updatePoint(owner.programPoint);
    ((EditProgram) owner.context).refreshView(false);
    owner.levelSeekBar.setProgress(owner.currentLevel);
}
}
