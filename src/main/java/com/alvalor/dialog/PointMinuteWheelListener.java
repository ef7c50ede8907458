/*
 * Runs when the minute wheel stops. It stores the minute, writes the new time and its x position
 * into the ProgramPoint, saves the point and redraws the EditProgram view. It then recomputes
 * popupX and posts PointMinuteMoveTask so the window moves beside the point. Finally it keeps a
 * zero-padded minute string in the dialog.
 */
package com.alvalor.dialog;

import android.os.Handler;
import android.util.Log;

import com.alvalor.EditProgram;
import com.alvalor.wheel.ScrollFinishedListener;

 final class PointMinuteWheelListener implements ScrollFinishedListener {
     private String minuteText;
     final ProgramPointDialog owner;

     PointMinuteWheelListener(ProgramPointDialog owner) {
        this.owner = owner;
        minuteText = null;
    }

    @Override
    public final void onScrollingFinished() {
        owner.minute = owner.minuteWheel.getCurrentItem();
        // This combines the current minute with the hour last set by the constructor or the hour
        // wheel. For example, hour 9 and minute 5 give "9:5".
        String result = String.valueOf(Integer.toString(owner.hour)) + ":" + Integer.toString(owner.minute);
        int newX = EditProgram.timeToPosition(result, owner.screenWidth);
        owner.programPoint.setSnr(newX);
        owner.programPoint.setSsid(result);
        owner.updater.updatePoint(owner.programPoint);
        ((EditProgram) owner.context).refreshView(false);
        // Example: density 1.5 and newX 200 give 900 + 200 = 1100, before the two bounds checks
        // below.
        owner.popupX = (int) (600.0d * owner.density) + newX;
        int mPadding = ((EditProgram) owner.context).getSelectedOffsetX();
        int pointRadius = ((EditProgram) owner.context).getPointRadius();
        int padding = ((EditProgram) owner.context).getPadding();
        if (owner.popupX < mPadding) {
            owner.popupX = mPadding + 100;
        }
        // If the dialog's right edge would pass the limit, the dialog goes to the left of the
        // point. For example, newX 500 and width 300 give popupX 100.
        if (owner.popupX + owner.layoutParams.width > owner.screenWidth - ((pointRadius + padding) << 1) - 2) {
            owner.popupX = (newX - owner.layoutParams.width) - 100;
        }
        new Handler().postDelayed(new PointMinuteMoveTask(this), 10);
        if (owner.minuteWheel.getCurrentItem() < 10) {
            // Example: minute 5 becomes "05", while minute 42 stays "42".
            minuteText = "0" + Integer.toString(owner.minuteWheel.getCurrentItem());
        } else {
            minuteText = Integer.toString(owner.minuteWheel.getCurrentItem());
        }
        owner.minuteText = minuteText;
        Log.i("CustomDailog_SetProgramPoint", "<Minute> onScrollingFinished - The user chose: " + owner.minuteText);
    }
}
