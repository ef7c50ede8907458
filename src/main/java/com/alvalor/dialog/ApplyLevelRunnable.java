package com.alvalor.dialog;

import com.alvalor.model.DeviceGroup;
import com.alvalor.net.CommandTask;

import java.util.Iterator;

 /**
  * Renders each device group using the given value and the dialog's currentLevel. Does nothing
  * when points is null or empty.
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
    if (owner.points != null && owner.points.size() > 0) {
        owner.pointViews = new CommandTask[owner.points.size()];
        Iterator<DeviceGroup> iterator = owner.points.iterator();
        while (iterator.hasNext()) {
            DeviceGroup widgetPoint = iterator.next();
            // If one group fails, the error is printed and the remaining groups still render.
            try {
                owner.drawHelper.sendColor(owner.context, level, owner.currentLevel, owner.valueMap, owner.commandFrames, owner.drawHelper.encode(widgetPoint.name), widgetPoint.devices);
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }
    }
}
}
