/*
 * Closes the effect popup, then performs a click on addEffectButton, so the add-effect handler
 * runs with the popup already gone.
 */
package com.alvalor;

import android.view.View;

final class EffectPopupActionListener implements View.OnClickListener {
    private EditProgram program;

    EffectPopupActionListener(EditProgram program) {
        this.program = program;
    }

    @Override
    public final void onClick(View view) {
        this.program.effectDialog.dismiss();
        this.program.addEffectButton.performClick();
    }
}
