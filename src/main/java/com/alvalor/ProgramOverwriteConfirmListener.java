/*
 * Confirms turning programs off: picks a toggle as selectedToggle and posts CheckProgramRunnable,
 * which checks it and dismisses the dialog.
 */
package com.alvalor;

import android.view.View;
import android.widget.ToggleButton;

import java.util.Enumeration;

final class ProgramOverwriteConfirmListener implements View.OnClickListener {
    ProgramListCheckListener listener;

    ProgramOverwriteConfirmListener(ProgramListCheckListener target) {
        listener = target;
    }

    @Override
    public final void onClick(View v) {
        Enumeration keys = listener.activity.toggleButtons.keys();
        // Stops at the first toggle whose view id is 0; if none has it, the last one enumerated
        // stays selected, and with no toggles the old value is kept.
        while (keys.hasMoreElements()) {
            Integer selectedId = Integer.parseInt(keys.nextElement().toString());
            listener.activity.selectedToggle = (ToggleButton) listener.activity.toggleButtons.get(selectedId);
            if (((ToggleButton) listener.activity.selectedToggle).getId() == 0) {
                break;
            }
        }
        listener.activity.handler.post(new CheckProgramRunnable(this));
    }
}
