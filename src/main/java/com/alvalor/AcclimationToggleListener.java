package com.alvalor;

import android.view.View;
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
        // This begin, toggle, end and lock sequence runs on every change, before any view is
        // touched.
        EditProgram.setPreviewing(this.program, true);
        this.program.toggleSelect();
        EditProgram.setAdding(this.program, true);
        this.program.toggleAdd();
        if (isChecked) {
            // Hidden views are INVISIBLE, so they keep their layout space.
            this.program._periodLabel.setVisibility(View.VISIBLE);
            this.program._periodText.setVisibility(View.VISIBLE);
            this.program._intensityLabel.setVisibility(View.VISIBLE);
            this.program._intensityText.setVisibility(View.VISIBLE);
            this.program.acclimationButton.setVisibility(View.VISIBLE);
            this.program._periodText.setText(String.format(this.program.getString(R.string.acclimation_days_format), this.program.acclimation.getRank()));
            this.program._intensityText.setText(String.format(this.program.getString(R.string.acclimation_intensity_format), this.program.acclimation.getLimit()));
        } else {
            this.program._periodLabel.setVisibility(View.INVISIBLE);
            this.program._periodText.setVisibility(View.INVISIBLE);
            this.program._intensityLabel.setVisibility(View.INVISIBLE);
            this.program._intensityText.setVisibility(View.INVISIBLE);
            this.program.acclimationButton.setVisibility(View.INVISIBLE);
        }
        // The stored flag follows acclimationToggle's state, not isChecked, and is written through
        // updateAcclimation.
        this.program.acclimation.setLevel(this.program.acclimationToggle.isChecked() ? 1 : 0);
        this.program._dbHandler.updateAcclimation(this.program.acclimation);
        this.program.refreshView(true);
    }
}
