package com.alvalor;

import android.widget.CompoundButton;

/**
 * Switches the lunar cycle display. On, it disables the editor buttons and builds an info dialog.
 * Off, it restores the buttons. The flag is stored either way.
 */
final class LunarCycleToggleListener implements CompoundButton.OnCheckedChangeListener {
    EditProgram program;

    LunarCycleToggleListener(EditProgram program) {
        this.program = program;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        boolean lunarMode = false;
        EditProgram.setPreviewing(this.program, true);
        this.program.toggleSelect();
        EditProgram.setAdding(this.program, true);
        this.program.toggleAdd();
        if (((byte) (isChecked ? 1 : 0)) == (byte) 1) {
            lunarMode = true;
        }
        if (lunarMode) {
            this.program._phaseLabel.setVisibility(0);
            this.program._phaseText.setVisibility(0);
            this.program.lunarCycleButton.setVisibility(0);
            this.program.enforceRestrictions(false);
            this.program.showShadow = true;
            this.program.refreshView(true);
            // toastText gets the same string the dialog shows as its message.
            this.program.toastText = this.program.getString(2131296454);
            this.program.loadingDialog = this.program.processor.createDialog(this.program, this.program.getString(2131296452), this.program.getString(2131296454), new LunarDialogDismissListener(this));
        } else {
            this.program._phaseLabel.setVisibility(4);
            this.program._phaseText.setVisibility(4);
            this.program.lunarCycleButton.setVisibility(4);
            this.program.enforceRestrictions(true);
            this.program.showShadow = false;
            this.program.refreshView(true);
        }
        // Stored as 1 when on and 0 when off.
        this.program.lunarCycle.setFlag(lunarMode ? 1 : 0);
        this.program._dbHandler.updateLunarCycle(this.program.lunarCycle);
    }
}
