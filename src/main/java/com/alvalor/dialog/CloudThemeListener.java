/*
 * On click, lights only the Cloud button and gives the other three their off drawables, so exactly
 * one effect shows as on. It then stores "Cloud" as the effect's address, saves the effect through
 * the helper and redraws the host EditProgram, which dialog.context must be.
 */
package com.alvalor.dialog;

import android.view.View;

import com.alvalor.EditProgram;
import com.alvalor.R;

/**
 * Selects the Cloud effect.
 */
final class CloudThemeListener implements View.OnClickListener {
    private EffectDialog dialog;

    CloudThemeListener(EffectDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.stormButton.setBackgroundResource(R.drawable.btn_storm_off);
        this.dialog.cloudButton.setBackgroundResource(R.drawable.btn_cloud_on);
        this.dialog.auroraButton.setBackgroundResource(R.drawable.btn_aurora_off);
        this.dialog.rainbowButton.setBackgroundResource(R.drawable.btn_rainbow_off);
        this.dialog.effect.setAddress("Cloud");
        this.dialog.helper.updateEffect(this.dialog.effect);
        ((EditProgram) this.dialog.context).refreshView(false);
    }
}
