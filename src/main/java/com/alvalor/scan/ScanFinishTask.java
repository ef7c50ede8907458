package com.alvalor.scan;

import android.util.Log;

import com.alvalor.MyApp;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

/**
 * Polls on a timer. It fires only after the executor has been shut down and all of its pings have
 * ended, then cancels its own timer so requestStatus runs once.
 */
final class ScanFinishTask extends TimerTask {
    private BitmapRenderer owner;
    private final ExecutorService executor;
    private final Timer timer;

    ScanFinishTask(BitmapRenderer ap, ExecutorService ecs, Timer timer) {
        this.owner = ap;
        this.executor = ecs;
        this.timer = timer;
    }

    @Override
    public final void run() {
        if (this.executor.isTerminated()) {
            Log.i(this.owner.tag, "Scan finished" + ((MyApp) this.owner.context.getApplicationContext()).getNameList());
            this.owner.requestStatus(((MyApp) this.owner.context.getApplicationContext()).getNameList(), false);
            this.timer.cancel();
        }
    }
}
