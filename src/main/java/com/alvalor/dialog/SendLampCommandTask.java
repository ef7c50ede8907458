/*
 * Runnable that sends one angle and level to every device group of the lamp grid. For each group
 * it calls sendColor with the colour table, the Manual_Mode command builder, the encoded group
 * name and the group's devices.
 */
package com.alvalor.dialog;

import com.alvalor.model.DeviceGroup;

import java.util.Iterator;

final class SendLampCommandTask implements java.lang.Runnable {

    SendLampCommandTask(LampGridPopup grid, int angle, int level) {
        owner = grid;
        this.angle = angle;
        this.level = level;
    }

    public final void run() {
        // When frames is null, nothing is sent.
        if (owner.frames != null) {

            for (Iterator iterator = owner.entries.iterator(); iterator
                    .hasNext();) {
                DeviceGroup entry;

                entry = (DeviceGroup) iterator.next();
                // A failure for one group is printed and the loop goes on to the next.
                try {
                    owner.packetBuilder.sendColor(owner.context, angle, level,
                            owner.colorTable, owner.manualMode.getCmdBuilder(),
                            owner.packetBuilder.encode(entry.name), entry.devices);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return;
        }
    }

    private LampGridPopup owner;
    private final int angle;
    private final int level;
}
