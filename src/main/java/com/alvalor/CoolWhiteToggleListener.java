package com.alvalor;

import android.widget.CompoundButton;

import com.alvalor.command.CommandFrames;

/**
 * Handler for one manual-mode toggle. Checking it selects coolWhiteToggle and sends a level frame.
 * Unchecking clears the selection.
 */
final class CoolWhiteToggleListener implements CompoundButton.OnCheckedChangeListener {
    private Manual_Mode activity;

    CoolWhiteToggleListener(Manual_Mode mode) {
        this.activity = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.activity.checkOnly(this.activity.coolWhiteToggle.getId());
            this.activity.lastResponse = CommandFrames.buildLevel((byte) 32);
            // lastResponse is overwritten with the encoded frame, so it holds exactly what
            // sendPackets receives.
            this.activity.lastResponse = this.activity.drawHelper.encodeFrame(this.activity.lastResponse);
            this.activity.sendPackets(this.activity.lastResponse);
        } else {
            this.activity.sendOffIfNoneChecked();
        }
    }
}
