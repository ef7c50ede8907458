/*
 * Saves the intensity chosen on AcclimationDialog's intensity wheel as soon as scrolling stops.
 * The wheel index, equal to the percent since that wheel starts at 0, becomes the acclimation's
 * limit. It is written through the database helper, and then the EditProgram chart is redrawn.
 */
package com.alvalor.dialog;

import android.util.Log;

import com.alvalor.EditProgram;
import com.alvalor.wheel.ScrollFinishedListener;

final class IntensityWheelListener implements ScrollFinishedListener {
    private AcclimationDialog dialog;
    private String intensityText = null;

    IntensityWheelListener(AcclimationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onScrollingFinished() {
        this.dialog.intensityPercent = this.dialog.intensityWheel.getCurrentItem();
     
        this.dialog.acclimation.setLimit(this.dialog.intensityPercent);
        
        this.dialog.helper.updateAcclimation(this.dialog.acclimation);
        
        ((EditProgram)  this.dialog.context).refreshView(false);
        
        // The same value as a string, written to the dialog for the log line below.
        this.intensityText = Integer.toString(dialog.intensityWheel.getCurrentItem());
        
        this.dialog.intensityText = intensityText;
        
        Log.i("CustomDailog_SetAcclimation", "<IntensityPercent> onScrollingFinished - The user chose: " + dialog.intensityText);
    }
}
