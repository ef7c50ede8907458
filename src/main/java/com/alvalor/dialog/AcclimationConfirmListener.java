/*
 * Switches the owning EditProgram activity's editor on when the acclimation dialog's OK button is
 * clicked, then closes that dialog.
 */
package com.alvalor.dialog;

import android.view.View;

import com.alvalor.EditProgram;

final class AcclimationConfirmListener implements View.OnClickListener {
    private AcclimationDialog dialog;

    AcclimationConfirmListener(AcclimationDialog callingDialog) {
        this.dialog = callingDialog;
    }

    @Override
    public final void onClick(View view) {
        ((EditProgram) this.dialog.context).toggleEditor(true);
        
        this.dialog.dismiss();
    }
}
