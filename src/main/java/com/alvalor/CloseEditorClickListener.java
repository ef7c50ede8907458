/*
 * Handles the editor's close button. For program ids above 2 it shows a popup offering
 * save-and-exit or discard-and-exit. For ids 2 or below it deletes the program's effects and
 * leaves at once, with no prompt.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.database.ProgramDatabase;
import com.alvalor.dialog.MessagePopup;

final class CloseEditorClickListener implements View.OnClickListener {
    final EditProgram program;

    CloseEditorClickListener(EditProgram program) {
        this.program = program;
    }

    @Override
    public final void onClick(View view) {
        if (this.program._programId > 2) {
            MessagePopup dialog = new MessagePopup(this.program, this.program.closeButton, this.program, this.program.handler);
            // Width is 350 scaled by screen density, e.g. 350 × 2.0 = 700 pixels.
            dialog.setWidth((int) (350.0d * this.program._density), -2);
            dialog.setTitle(this.program.getString(2131296421));
            dialog.setTitleColor(-1);
            dialog.setMessage(this.program.getString(2131296423));
            dialog.setPrimaryButton(this.program.getString(2131296407), new SaveAndExitClickListener(this, dialog));
            dialog.setSecondaryButton(this.program.getString(2131296422), new DiscardAndExitClickListener(this, dialog));
            dialog.show();
        } else {
            ProgramDatabase store = this.program._dbHandler;
            String deviceId = this.program._deviceAddress;
            // The effects stored for this program id are deleted before finish runs.
            store.deleteEffectsByProgram(this.program._programId);
            this.program.finish();
            this.program.overridePendingTransition(2130968577, 2130968576);
        }
    }
}
