/*
 * Forwards a tap on the optional deletePoint button to the dialog's main deleteButton, which runs
 * the listener set by setDeleteClickListener.
 */
package com.alvalor.dialog;

import android.view.View;

 final class DeleteButtonForward implements View.OnClickListener {
     private ProgramPointDialog owner;

DeleteButtonForward(ProgramPointDialog owner) {
    this.owner = owner;
}

@Override
public final void onClick(View view) {
    owner.deleteButton.performClick();
}
}
