/*
 * Runnable, posted by the lamp grid's item click, that copies a saved entry onto the Manual_Mode
 * screen. The entry's flags index the position table for the offset and also serve as angle and
 * dot index, and its type becomes the brightness bar value. All of this runs between
 * setActive(false) and setActive(true).
 */
package com.alvalor.dialog;

import com.alvalor.model.DeviceEntry;

final class ApplyLampStateTask implements java.lang.Runnable {

    ApplyLampStateTask(LampGridPopup grid, DeviceEntry entry) {
        owner = grid;
        item = entry;
    }

    public final void run() {
        owner.manualMode
                .setOffset(owner.positions[item.flags][0],
                        owner.positions[item.flags][1]);
        owner.manualMode.setAngle(item.flags);
        owner.manualMode.moveDotTo(item.flags);
        owner.manualMode.onAngleChanged(item.flags);
        owner.manualMode.setActive(false);
        // step off the target value first so the final setProgress always changes the bar
        if (item.type + 1 < 255) {
            owner.manualMode.brightnessSeekBar.setProgress(item.type + 1);

        } else {
            owner.manualMode.brightnessSeekBar.setProgress(item.type - 1);
        }

        owner.manualMode.brightnessSeekBar.setProgress(item.type);
        owner.manualMode.brightnessSeekBar.setProgress(item.type);
        owner.manualMode.setActive(true);
    }

    private LampGridPopup owner;
    private final DeviceEntry item;
}
