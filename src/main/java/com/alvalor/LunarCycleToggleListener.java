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
        this.program.beginChange(true);
        this.program.toggleChanged();
        this.program.endChange(true);
        this.program.toggleLocked();
        if (((byte) (isChecked ? 1 : 0)) == (byte) 1) {
            lunarMode = true;
        }
        if (lunarMode) {
            this.program.subtitleView.setVisibility(0);
            this.program.lunarNameView.setVisibility(0);
            this.program.clearButton.setVisibility(0);
            this.program.setButtonsEnabled(false);
            this.program.showLunar = true;
            this.program.refreshView(true);
            // errorMessage gets the same string the dialog shows as its message.
            this.program.errorMessage = this.program.getString(2131296454);
            this.program.loadingDialog = this.program.imageProcessor.createDialog(this.program, this.program.getString(2131296452), this.program.getString(2131296454), new LunarDialogDismissListener(this));
        } else {
            this.program.subtitleView.setVisibility(4);
            this.program.lunarNameView.setVisibility(4);
            this.program.clearButton.setVisibility(4);
            this.program.setButtonsEnabled(true);
            this.program.showLunar = false;
            this.program.refreshView(true);
        }
        // Stored as 1 when on and 0 when off.
        this.program.lunarCycle.setFlag(lunarMode ? 1 : 0);
        this.program.programStore.updateSetting(this.program.lunarCycle);
    }
}
