package com.alvalor.dialog;

import android.view.View;

import com.alvalor.EditProgram;

/**
 * Confirm listener: re-enables parent activity controls and dismisses the
 * dialog.
 */
final class ConfirmListener implements View.OnClickListener {
    private EffectDialog dialog;

    ConfirmListener(EffectDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ((EditProgram) this.dialog.context).toggleEditor(true);
        // The activity's controls are re-enabled before dismissal, so they are usable again as
        // soon as the popup closes.
        this.dialog.dismiss();
    }
}
