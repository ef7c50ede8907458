/*
 * Click handler that flags the EditProgram host's dialog as dismissed before closing the program
 * point dialog; the dialog's context must be an EditProgram.
 */
package com.alvalor.dialog;

import android.view.View;

import com.alvalor.EditProgram;

final class ClickDismissListener implements View.OnClickListener {

    ClickDismissListener(ProgramPointDialog dialog) {
        owner = dialog;
    }

    public final void onClick(View view) {
        ((EditProgram) owner.context).setDialogDismissed(true);
        owner.dismiss();
    }

    private ProgramPointDialog owner;
}
