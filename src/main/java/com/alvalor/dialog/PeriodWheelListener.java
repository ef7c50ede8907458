/*
 * Saves the period chosen on AcclimationDialog's period wheel when scrolling stops. It writes the
 * day count as the acclimation's rank through the database helper and redraws the EditProgram
 * chart.
 */
package com.alvalor.dialog;

import android.util.Log;

import com.alvalor.EditProgram;
import com.alvalor.wheel.ScrollFinishedListener;

final class PeriodWheelListener implements ScrollFinishedListener {
    private AcclimationDialog dialog;
    private String periodText = null;

    PeriodWheelListener(AcclimationDialog dialog) {
        
        this.dialog = dialog;
    }

    @Override
    public final void onScrollingFinished() {
        // Adds 1 to turn the wheel index into days, since the wheel starts at day 1: index 6 gives
        // 7 days.
        dialog.periodDays = dialog.periodWheel.getCurrentItem() + 1;
        
        dialog.acclimation.setRank(dialog.periodDays);
        
        dialog.helper.updateAcclimation(dialog.acclimation);
        
        ((EditProgram) dialog.context).refreshView(false);
        
        // The string is written to the dialog for the log line below.
        periodText = Integer.toString(dialog.periodWheel.getCurrentItem());
        
        dialog.periodText = periodText;
        Log.i("CustomDailog_SetAcclimation", "<PeriodDays> onScrollingFinished - The user chose: " + dialog.periodText);
    }
}
