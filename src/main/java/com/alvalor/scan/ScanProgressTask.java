/*
 * Timer task that posts a new ProgressUpdater to the handler on each tick, so progress changes and
 * label updates run on the handler's thread rather than the timer thread. The owner field is
 * package-visible because ProgressUpdater reads it through this task.
 */
package com.alvalor.scan;

import android.os.Handler;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

final class ScanProgressTask extends TimerTask {
    BitmapRenderer owner;
    private final Handler handler;
    private final TextView label;
    private final int maxPercent;
    private final Timer timer;

    ScanProgressTask(BitmapRenderer owner, Handler handler, TextView textView, int maxProgress, Timer timer) {
        this.owner = owner;
        this.handler = handler;
        this.label = textView;
        this.maxPercent = maxProgress;
        this.timer = timer;
    }

    @Override
    public final void run() {
        this.handler.post(new ProgressUpdater(this, this.label, this.maxPercent, this.timer));
    }
}
