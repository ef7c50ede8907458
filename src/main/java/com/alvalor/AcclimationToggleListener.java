package com.alvalor;

import android.widget.CompoundButton;

/**
 * Shows or hides the acclimation period and intensity views and the acclimation button, then
 * stores the acclimation flag and redraws.
 */
final class AcclimationToggleListener implements CompoundButton.OnCheckedChangeListener {
    private EditProgram program;

    AcclimationToggleListener(EditProgram program) {
        this.program = program;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        boolean acclimationOn = false;
        // This begin, toggle, end and lock sequence runs on every change, before any view is
        // touched.
        EditProgram.setPreviewing(this.program, true);
        this.program.toggleSelect();
        EditProgram.setAdding(this.program, true);
        this.program.toggleAdd();
        // The byte round trip leaves acclimationOn equal to isChecked.
        if (((byte) (isChecked ? 1 : 0)) == (byte) 1) {
            acclimationOn = true;
        }
        if (acclimationOn) {
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so hidden views keep their layout space.
            this.program._periodLabel.setVisibility(0);
            this.program._periodText.setVisibility(0);
            this.program._intensityLabel.setVisibility(0);
            this.program._intensityText.setVisibility(0);
            this.program.acclimationButton.setVisibility(0);
            this.program._periodText.setText(String.format(this.program.getString(2131296427), new Object[]{Integer.valueOf(this.program.acclimation.getRank())}));
            this.program._intensityText.setText(String.format(this.program.getString(2131296428), new Object[]{Integer.valueOf(this.program.acclimation.getLimit())}));
        } else {
            this.program._periodLabel.setVisibility(4);
            this.program._periodText.setVisibility(4);
            this.program._intensityLabel.setVisibility(4);
            this.program._intensityText.setVisibility(4);
            this.program.acclimationButton.setVisibility(4);
        }
        // The stored flag follows acclimationToggle's state, not isChecked, and is written through
        // updateAcclimation.
        this.program.acclimation.setLevel(this.program.acclimationToggle.isChecked() ? 1 : 0);
        this.program._dbHandler.updateAcclimation(this.program.acclimation);
        this.program.refreshView(true);
    }
}
