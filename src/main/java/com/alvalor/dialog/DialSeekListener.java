/*
 * Listener for the program point dialog's level bar. Each change stores the level and posts a
 * ProgressTextUpdater, then reapplies the dial angle under a 50 ms throttle; releasing the bar at
 * zero writes the last percent back onto the point.
 */
package com.alvalor.dialog;

import android.graphics.Point;
import android.widget.SeekBar;

import com.alvalor.EditProgram;

final class DialSeekListener implements SeekBar.OnSeekBarChangeListener {

    DialSeekListener(ProgramPointDialog dialog) {
        owner = dialog;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        owner.currentLevel = i;

        owner.handler.post(new ProgressTextUpdater(this, i));

        if (owner.imageCenter == null)
            owner.imageCenter = owner.drawHelper.computeCenter(owner.dialImage);

        if (owner.touchPoint == null)
            owner.touchPoint = new Point(188, 438);

        long l = System.currentTimeMillis();
        // A change within 50 ms of the last applied one skips applyLevel. The angle is rounded
        // half up for non-negative values, so 44.5 gives 45.
        if (l - owner.lastTouchTime > 50L) {
            owner.applyLevel((int) (owner.angle + 0.5D));
            owner.lastTouchTime = System.currentTimeMillis();
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Only a release at zero does anything: the level becomes 0, and the label, frequency and
        // editor use lastValue as the posted updater last left it.
        if (seekBar.getProgress() == 0) {
            owner.currentLevel = 0;
            owner.percentText.setText((new StringBuilder(String.valueOf(String.valueOf(
                    owner.lastValue)))).append("%").toString());
            owner.programPoint.setFrequency(((EditProgram) owner.context).valueToPixel(owner.lastValue, owner.screenHeight));
            owner.updater.updatePoint(owner.programPoint);
            ((EditProgram) owner.context).refreshView(false);

        }
    }

    ProgramPointDialog owner;
}
