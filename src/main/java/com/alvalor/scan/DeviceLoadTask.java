/*
 * Timer task that polls the owner's scanTasks until none is RUNNING, then chooses one of four
 * outcomes from whether the device list is empty and from finishNow. Without finishNow, an empty
 * list sets scanning and notifies lampMonitor, while a non-empty list moves on to collectSns. With
 * finishNow it only marks the owner finished, also setting stage 5 when devices were found.
 */
package com.alvalor.scan;

import android.os.AsyncTask;

import com.alvalor.MyApp;

import java.util.Timer;
import java.util.TimerTask;

final class DeviceLoadTask extends TimerTask {
    private BitmapRenderer owner;
    private final boolean finishNow;
    private final Timer timer;

    DeviceLoadTask(BitmapRenderer owner, boolean finishNow, Timer timer) {
        this.owner = owner;
        this.finishNow = finishNow;
        this.timer = timer;
    }

    @Override
    public final void run() {
        boolean isAlive = false;
        for (int i = 0; i < this.owner.scanTasks.length; i++) {
            // Null slots count as not running, so slots that were never started do not block
            // completion.
            if (owner.scanTasks[i] != null) {
                if (owner.scanTasks[i].getStatus() == AsyncTask.Status.RUNNING) {
                    isAlive = true;
                }
            }
        }
        if (!isAlive) {
            MyApp myApp = (MyApp) this.owner.context.getApplicationContext();
            if (myApp.getDeviceList().size() == 0) {
                if (!this.finishNow) {
                    ((MyApp) this.owner.context.getApplicationContext()).scanning = true;
                    ((MyApp) this.owner.context.getApplicationContext()).lampMonitor.notifyFlag(this.owner.directMode);
                } else {
                    this.owner.finished = true;
                }
            } else if (!this.finishNow) {
                this.owner.collectSns(((MyApp) this.owner.context.getApplicationContext()).getDeviceList());
            } else {
                this.owner.stage = 5;
                this.owner.finished = true;
            }
            // The timer is cancelled in every branch, so whichever outcome is chosen happens once.
            this.timer.cancel();
        }
    }
}
