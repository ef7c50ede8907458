/*
 * Responds to the lunar-cycle switch. It shows or hides the phase views and button, sets the
 * editor's restrictions and shadow to match, redraws, and persists the choice through
 * updateLunarCycle. Checking the switch also builds an info dialog whose button is
 * LunarDialogDismissListener.
 */
package com.alvalor;

import android.view.View;
import android.widget.CompoundButton;

final class LunarCycleToggleListener implements CompoundButton.OnCheckedChangeListener {
    EditProgram program;

    LunarCycleToggleListener(EditProgram program) {
        this.program = program;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Before any view changes, previewing and adding are both forced to true and their toggles
        // run, the same sequence the acclimation switch uses.
        EditProgram.setPreviewing(this.program, true);
        this.program.toggleSelect();
        EditProgram.setAdding(this.program, true);
        this.program.toggleAdd();
        if (isChecked) {
            this.program._phaseLabel.setVisibility(View.VISIBLE);
            this.program._phaseText.setVisibility(View.VISIBLE);
            this.program.lunarCycleButton.setVisibility(View.VISIBLE);
            // Restrictions are lifted while the lunar cycle is on and enforced again when it is
            // turned off.
            this.program.enforceRestrictions(false);
            this.program.showShadow = true;
            this.program.refreshView(true);
            // toastText gets the same string the dialog shows as its message.
            this.program.toastText = this.program.getString(R.string.lunar_info_message);
            this.program.loadingDialog = this.program.processor.createDialog(this.program, this.program.getString(R.string.lunar_info_title), this.program.getString(R.string.lunar_info_message), new LunarDialogDismissListener(this));
        } else {
            this.program._phaseLabel.setVisibility(View.INVISIBLE);
            this.program._phaseText.setVisibility(View.INVISIBLE);
            this.program.lunarCycleButton.setVisibility(View.INVISIBLE);
            this.program.enforceRestrictions(true);
            this.program.showShadow = false;
            this.program.refreshView(true);
        }
        // Unlike the acclimation switch, the stored flag is taken from isChecked: 1 for on, 0 for
        // off.
        this.program.lunarCycle.setFlag(isChecked ? 1 : 0);
        this.program._dbHandler.updateLunarCycle(this.program.lunarCycle);
    }
}
