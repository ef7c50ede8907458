package com.alvalor.dialog;

import android.view.View;

import com.alvalor.EditProgram;

/**
 * Selects the Storm effect.
 */
final class StormThemeListener implements View.OnClickListener {
    private EffectDialog dialog;

    StormThemeListener(EffectDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // All four buttons are reset on every click so the previous choice loses its look. Only
        // the storm button gets a drawable different from what the other theme listeners give it.
        this.dialog.stormButton.setBackgroundResource(2130837581);
        this.dialog.cloudButton.setBackgroundResource(2130837568);
        this.dialog.auroraButton.setBackgroundResource(2130837565);
        this.dialog.rainbowButton.setBackgroundResource(2130837578);
        // The name is saved through the helper before the activity redraws, so the refresh shows
        // the new effect.
        this.dialog.effect.setAddress("Storm");
        this.dialog.helper.updateEffect(this.dialog.effect);
        ((EditProgram) this.dialog.context).refreshView(false);
    }
}
