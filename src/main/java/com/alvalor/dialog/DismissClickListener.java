/*
 * Closes the AddProgramDialog popup on a click of its quick button; the program click listeners
 * fire this through performClick.
 */
package com.alvalor.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private AddProgramDialog dialog;

    DismissClickListener(AddProgramDialog callingDialog) {
        this.dialog = callingDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
