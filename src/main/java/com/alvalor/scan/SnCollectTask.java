/*
 * Timer task that waits until no snTasks entry is RUNNING. It then logs the device count, passes
 * the application's device list to requestColorTables and cancels its timer.
 */
package com.alvalor.scan;

import android.os.AsyncTask;
import android.util.Log;

import com.alvalor.MyApp;

import java.util.Timer;
import java.util.TimerTask;

final class SnCollectTask extends TimerTask {
    private BitmapRenderer owner;
    private final Timer timer;

    SnCollectTask(BitmapRenderer owner, Timer timer) {
        this.owner = owner;
        this.timer = timer;
    }

    @Override
    public final void run() {
        boolean isAlive = false;
        for (int i = 0; i < this.owner.snTasks.length; i++) {
            // There is no null check here, so every slot of snTasks must hold a task before this
            // timer starts.
            if (this.owner.snTasks[i].getStatus() == AsyncTask.Status.RUNNING) {
                isAlive = true;
            }
        }
        if (!isAlive) {
            Log.i(this.owner.tag, "SN finished" + ((MyApp) this.owner.context.getApplicationContext()).getDeviceList().size());
            this.owner.requestColorTables(((MyApp) this.owner.context.getApplicationContext()).getDeviceList());
            this.timer.cancel();
        }
    }
}
