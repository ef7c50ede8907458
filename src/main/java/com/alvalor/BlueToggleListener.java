package com.alvalor;

import android.widget.CompoundButton;

import com.alvalor.command.CommandFrames;

/**
 * Handler for one manual-mode toggle. Checking it selects blueToggle and sends a level frame.
 * Unchecking clears the selection.
 */
final class BlueToggleListener implements CompoundButton.OnCheckedChangeListener {
    private Manual_Mode activity;

    BlueToggleListener(Manual_Mode mode) {
        this.activity = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.activity.checkOnly(this.activity.blueToggle.getId());
            this.activity.lastResponse = CommandFrames.buildLevel((byte) 33);
            // lastResponse is overwritten with the encoded frame, so it holds exactly what
            // sendPackets receives.
            this.activity.lastResponse = this.activity.drawHelper.encodeFrame(this.activity.lastResponse);
            this.activity.sendPackets(this.activity.lastResponse);
        } else {
            this.activity.sendOffIfNoneChecked();
        }
    }
}
