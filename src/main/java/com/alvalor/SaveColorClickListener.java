/*
 * Opens a confirmation popup for saving the manual-mode color, anchored on saveColorButton and
 * showing the current color, angle and brightness. Its confirm and cancel buttons go to
 * SaveColorConfirmListener and SaveColorCancelListener.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.dialog.ProgressPopup;

final class SaveColorClickListener implements View.OnClickListener {
    final Manual_Mode activity;

    SaveColorClickListener(Manual_Mode mode) {
        this.activity = mode;
    }

    @Override
    public final void onClick(View view) {
        // Brightness is copied from the seek bar first, so the popup receives the current value.
        this.activity.brightness = this.activity.brightnessSeekBar.getProgress();
        ProgressPopup dialog = new ProgressPopup(this.activity, this.activity.saveColorButton, this.activity.currentColor, this.activity.angle, this.activity.brightness);
        // Width is 300 scaled by density, e.g. 300 × 3.0 = 900 pixels.
        dialog.setWidth((int) (300.0d * this.activity.density), -2);
        dialog.setPrimaryButton(this.activity.getString(2131296298), new SaveColorConfirmListener(this, dialog));
        dialog.setSecondaryButton(this.activity.getString(2131296287), new SaveColorCancelListener(this, dialog));
        dialog.show();
    }
}
