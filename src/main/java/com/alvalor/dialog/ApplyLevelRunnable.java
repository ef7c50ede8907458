/*
 * Sends one level value to each lamp group of a ProgramPointDialog through its BitmapRenderer.
 * Along with the value, it passes the dialog's currentLevel, color table and command frames.
 * applyLevel calls run directly, so this work happens on the caller's thread rather than being
 * posted.
 */
package com.alvalor.dialog;

import com.alvalor.model.DeviceGroup;
import com.alvalor.net.CommandTask;

import java.util.Iterator;

 /**
  * Renders each device group using the given value and the dialog's currentLevel. Does nothing
  * when lampGroups is null or empty.
  */
 final class ApplyLevelRunnable implements Runnable {
    private final int level;
    private ProgramPointDialog owner;

ApplyLevelRunnable(ProgramPointDialog owner, int level) {
    this.owner = owner;
    this.level = level;
}

@Override
public final void run() {
    if (owner.lampGroups != null && owner.lampGroups.size() > 0) {
        owner.sendTasks = new CommandTask[owner.lampGroups.size()];
        Iterator<DeviceGroup> iterator = owner.lampGroups.iterator();
        while (iterator.hasNext()) {
            DeviceGroup group = iterator.next();
            try {
                // Each group's name is encoded before sending. An exception for one group is
                // printed, and the loop goes on to the next group.
                owner.drawHelper.sendColor(owner.context, level, owner.currentLevel, owner.colorTable, owner.commandFrames, owner.drawHelper.encode(group.name), group.devices);
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }
    }
}
}
