/*
 * Timer task that waits until the owning BitmapRenderer reports finished. It then logs the
 * application's device count, sets the application's scanning flag to true and cancels its own
 * timer so it acts once.
 */
package com.alvalor.scan;

import android.util.Log;

import com.alvalor.MyApp;

import java.util.Timer;
import java.util.TimerTask;

final class CheckFinishTask extends TimerTask {
    private BitmapRenderer owner;
    private final Timer timer;

    CheckFinishTask(BitmapRenderer owner, Timer timer) {
        this.owner = owner;
        this.timer = timer;
    }

    @Override
    public final void run() {
        // Until finished is set, each run does nothing and the timer keeps polling.
        if (this.owner.finished) {
            Log.i(this.owner.tag, "check finished" + ((MyApp) this.owner.context.getApplicationContext()).getDeviceList().size());
            ((MyApp) this.owner.context.getApplicationContext()).scanning = true;
            this.timer.cancel();
        }
    }
}
