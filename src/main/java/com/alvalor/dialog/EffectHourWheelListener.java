/*
 * When the hour wheel stops, moves the effect point to the chosen hour and moves the effect dialog
 * to match. It stores the hour and converts hour plus current minute to an x position with
 * EditProgram.timeToPosition. It saves that position as the effect's index through the database
 * helper and redraws the chart. It then computes popupX beside the point within the chart bounds
 * and posts ScrollSyncTask to apply it. The dialog's context must be an EditProgram.
 */
package com.alvalor.dialog;

import android.os.Handler;
import android.util.Log;

import com.alvalor.EditProgram;
import com.alvalor.wheel.ScrollFinishedListener;

final class EffectHourWheelListener implements ScrollFinishedListener {
    private String hourText;
    final EffectDialog dialog;

    EffectHourWheelListener(EffectDialog effectDialog) {
        
        this.hourText =  null;
        
        this.dialog = effectDialog;
    }

    @Override
    public final void onScrollingFinished() {
        dialog.hour = dialog.hourWheel.getCurrentItem();
        
        // Neither part is padded: hour 7 and minute 5 give "7:5".
        String text = String.valueOf(Integer.toString(dialog.hour)) + 
                ":" + Integer.toString(dialog.minute);

        int timeToPosition = EditProgram.timeToPosition(text, dialog.screenWidth);

        dialog.effect.setIndex(timeToPosition);
        
        dialog.helper.updateEffect(dialog.effect);
        
        ((EditProgram)dialog.context).refreshView(false);
        
        // By default the dialog sits 100 px to the right of the point.
        dialog.popupX = timeToPosition + 100;

        int effectsPtShifted = ((EditProgram)dialog.context).getSelectedOffsetX();
        
        int indicatorHalf = ((EditProgram)dialog.context).getPointRadius();
        
        int indicatorPadding = ((EditProgram)dialog.context).getPadding();
        
        // keep the dialog offset within the chart area
        if (dialog.popupX < effectsPtShifted) {
            // The left check runs first, so the right-edge check below can still move the dialog
            // to the left side.
            dialog.popupX = effectsPtShifted + 100;
        }
        
        // The limit is the screen width minus twice the sum of radius and padding. For example,
        // width 1920, radius 10 and padding 20 give 1860; with popupX 1500 and a dialog 500 px
        // wide, 2000 exceeds 1860, so popupX becomes the point's x - 500 - 100.
        if (dialog.popupX + dialog.params.width > dialog.screenWidth - ((indicatorHalf + indicatorPadding) << 1)) {
            dialog.popupX = timeToPosition - dialog.params.width - 100;
        }

        // ScrollSyncTask runs 10 ms later on the current thread's looper, after popupX has
        // been settled.
        new Handler().postDelayed(new ScrollSyncTask(this), 10);

        // Pads to two digits for the log line, so 7 becomes "07".
        if (dialog.hourWheel.getCurrentItem() < 10) {
            hourText = "0" + Integer.toString(dialog.hourWheel.getCurrentItem());
        } else {
            hourText = Integer.toString(dialog.hourWheel.getCurrentItem());
        }
        
        dialog.hourText = hourText;
        
        Log.i("CustomDailog_SetEffectPoint", "<Hour> onScrollingFinished - The user chose: " + dialog.hourText);
    }
}
