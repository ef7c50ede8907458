/*
 * First choice of the close popup. It saves the program for the current device address, runs
 * syncDevices, and only then dismisses the popup.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.dialog.MessagePopup;

final class SaveAndExitClickListener implements View.OnClickListener {
    private final MessagePopup dialog;
    private CloseEditorClickListener parent;

    SaveAndExitClickListener(CloseEditorClickListener listener, MessagePopup popup) {
        this.parent = listener;
        this.dialog = popup;
    }

    @Override
    public final void onClick(View view) {
        EditProgram.saveProgram(this.parent.program, this.parent.program._deviceAddress);
        EditProgram.syncDevices(this.parent.program);
        this.dialog.dismiss();
    }
}
