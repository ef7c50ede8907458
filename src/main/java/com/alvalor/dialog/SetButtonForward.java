/*
 * Forwards a tap on the optional setProgramPoint button to the dialog's confirmButton, whose
 * listener the constructor sets to ClickDismissListener.
 */
package com.alvalor.dialog;

import android.view.View;

final class SetButtonForward implements View.OnClickListener {
    private ProgramPointDialog owner;

SetButtonForward(ProgramPointDialog owner) {
    this.owner = owner;
}

@Override
public final void onClick(View view) {
    owner.confirmButton.performClick();
}
}
