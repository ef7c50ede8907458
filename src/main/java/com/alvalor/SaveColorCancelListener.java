/*
 * Closes the save-color popup without storing anything. The color is written only by
 * SaveColorConfirmListener.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.dialog.ProgressPopup;

final class SaveColorCancelListener implements View.OnClickListener {
    private final ProgressPopup dialog;

    SaveColorCancelListener(SaveColorClickListener listener, ProgressPopup popup) {
        this.dialog = popup;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
