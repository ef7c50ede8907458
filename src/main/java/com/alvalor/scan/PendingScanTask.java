/*
 * Timer task that waits until no pendingTasks entry is RUNNING. It then sets stage 5, sets the
 * application's scanning flag, notifies lampMonitor with directMode and cancels its timer.
 */
package com.alvalor.scan;

import android.os.AsyncTask;

import com.alvalor.MyApp;

import java.util.Timer;
import java.util.TimerTask;

final class PendingScanTask extends TimerTask {
    private BitmapRenderer owner;
    private final Timer timer;

    PendingScanTask(BitmapRenderer owner, Timer timer) {
        this.owner = owner;
        this.timer = timer;
    }

    @Override
    public final void run() {
        boolean isAlive = false;
        for (int i = 0; i < this.owner.pendingTasks.length; i++) {
            // Null entries are skipped and count as finished.
            if (owner.pendingTasks[i] != null) {
                if (owner.pendingTasks[i].getStatus() == AsyncTask.Status.RUNNING) {
                    isAlive = true;
                }
            }
        }
        if (!isAlive) {
            // ProgressUpdater turns stage 5 into 100 percent on its next tick.
            this.owner.stage = 5;
            ((MyApp) this.owner.context.getApplicationContext()).scanning = true;
            ((MyApp) this.owner.context.getApplicationContext()).lampMonitor.notifyFlag(this.owner.directMode);
            this.timer.cancel();
        }
    }
}
