/*
 * Forwards a tap on the optional setFavoritePoint button to the dialog's main actionButton, so
 * that button's listener runs instead.
 */
package com.alvalor.dialog;

import android.view.View;

 final class ActionButtonClick implements View.OnClickListener {
     private ProgramPointDialog owner;

ActionButtonClick(ProgramPointDialog owner) {
    this.owner = owner;
}

@Override
public final void onClick(View view) {
    owner.actionButton.performClick();
}
}
