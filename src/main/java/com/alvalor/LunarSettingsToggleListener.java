package com.alvalor;

import android.widget.CompoundButton;

/**
 * Shows or hides the effect and lunar count views and the reset button, then stores the setting's
 * flag and redraws.
 */
final class LunarSettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    private EditProgram program;

    LunarSettingsToggleListener(EditProgram program) {
        this.program = program;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        boolean lunarMode = false;
        // This begin, toggle, end and lock sequence runs on every change, before any view is
        // touched.
        this.program.beginChange(true);
        this.program.toggleChanged();
        this.program.endChange(true);
        this.program.toggleLocked();
        // The byte round trip leaves lunarMode equal to isChecked.
        if (((byte) (isChecked ? 1 : 0)) == (byte) 1) {
            lunarMode = true;
        }
        if (lunarMode) {
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so hidden views keep their layout space.
            this.program.effectTitleView.setVisibility(0);
            this.program.effectCountView.setVisibility(0);
            this.program.lunarTitleView.setVisibility(0);
            this.program.lunarCountView.setVisibility(0);
            this.program.resetButton.setVisibility(0);
            this.program.effectCountView.setText(String.format(this.program.getString(2131296427), new Object[]{Integer.valueOf(this.program.lunarSettings.getRank())}));
            this.program.lunarCountView.setText(String.format(this.program.getString(2131296428), new Object[]{Integer.valueOf(this.program.lunarSettings.getLimit())}));
        } else {
            this.program.effectTitleView.setVisibility(4);
            this.program.effectCountView.setVisibility(4);
            this.program.lunarTitleView.setVisibility(4);
            this.program.lunarCountView.setVisibility(4);
            this.program.resetButton.setVisibility(4);
        }
        // The stored flag follows lunarToggle's state, not isChecked, and is written through
        // updateSetting.
        this.program.lunarSettings.setFlag(this.program.lunarToggle.isChecked() ? 1 : 0);
        this.program.programStore.updateSetting(this.program.lunarSettings);
        this.program.refreshView(true);
    }
}
