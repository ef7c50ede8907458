/*
 * Runs when the hour wheel stops. It stores the hour, writes the new time and its x position into
 * the ProgramPoint, saves the point and redraws the EditProgram view. It then recomputes popupX so
 * the dialog sits beside the point and posts PointHourMoveTask to move the window. Finally it
 * keeps a zero-padded hour string in the dialog.
 */
package com.alvalor.dialog;

import android.os.Handler;
import android.util.Log;

import com.alvalor.EditProgram;
import com.alvalor.wheel.ScrollFinishedListener;

final class PointHourWheelListener implements ScrollFinishedListener {
    final ProgramPointDialog owner;
    private String hourText;

PointHourWheelListener(ProgramPointDialog owner) {
    this.owner = owner;
    hourText = null;
}

@Override
public final void onScrollingFinished() {
    owner.hour = owner.hourWheel.getCurrentItem();
    // The time string is not padded. For example, hour 7 and minute 5 give "7:5".
    String result = String.valueOf(Integer.toString(owner.hour)) + ":" + Integer.toString(owner.minute);
    int newX = EditProgram.timeToPosition(result, owner.screenWidth);
    owner.programPoint.setSnr(newX);
    owner.programPoint.setSsid(result);
    owner.updater.updatePoint(owner.programPoint);
    ((EditProgram) owner.context).refreshView(false);
    // Example: density 2.0 and newX 150 give 1350. The value is raised if it falls below the
    // selected offset, or moved 100 px left of the dialog width if the dialog would pass the right
    // limit.
    owner.popupX = (int) (600.0 * owner.density) + newX;
    int mPadding = ((EditProgram) owner.context).getSelectedOffsetX();
    int pointRadius = ((EditProgram) owner.context).getPointRadius();
    int padding = ((EditProgram) owner.context).getPadding();
    if (owner.popupX < mPadding) {
        owner.popupX = mPadding + 100;
    }
    // The right limit is the screen width minus twice (pointRadius + padding), minus 2. For
    // example, width 1080, radius 10 and padding 20 give 1018.
    if (owner.popupX + owner.layoutParams.width > owner.screenWidth - ((pointRadius + padding) << 1) - 2) {
        owner.popupX = (newX - owner.layoutParams.width) - 100;
    }
    new Handler().postDelayed(new PointHourMoveTask(this), 10);
    if (owner.hourWheel.getCurrentItem() < 10) {
        hourText = "0" + Integer.toString(owner.hourWheel.getCurrentItem());
    } else {
        hourText = Integer.toString(owner.hourWheel.getCurrentItem());
    }
    owner.hourText = hourText;
    Log.i("CustomDailog_SetProgramPoint", "<Hour> onScrollingFinished - The user chose: " + owner.hourText);
}
}
