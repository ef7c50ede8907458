/*
 * Closes the point popup, then performs a click on addPointButton, so the add-point handler runs
 * with the popup already gone.
 */
package com.alvalor;

import android.view.View;

final class PointPopupActionListener implements View.OnClickListener {
    private EditProgram program;

    PointPopupActionListener(EditProgram program) {
        this.program = program;
    }

    @Override
    public final void onClick(View view) {
        this.program.pointDialog.dismiss();
        this.program.addPointButton.performClick();
    }
}
