/*
 * Second choice of the close popup. It dismisses the popup, restores the editor's snapshot through
 * restoreSnapshot, then finishes with the same transition pair as a direct close. It does not call
 * saveProgram.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.dialog.MessagePopup;

final class DiscardAndExitClickListener implements View.OnClickListener {
    private final MessagePopup dialog;
    private CloseEditorClickListener parent;

    DiscardAndExitClickListener(CloseEditorClickListener listener, MessagePopup popup) {
        this.parent = listener;
        this.dialog = popup;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        EditProgram.restoreSnapshot(this.parent.program);
        this.parent.program.finish();
        this.parent.program.overridePendingTransition(2130968577, 2130968576);
    }
}
