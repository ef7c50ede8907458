/*
 * Runs on the handler's thread each time ScanProgressTask fires. It adds one to the owner's
 * progress, clamps the value to the band for the current stage and shows it as a percentage. It
 * cancels the shared timer when scanning stops or progress passes maxValue.
 */
package com.alvalor.scan;

import android.widget.TextView;

import java.util.Timer;

final class ProgressUpdater implements Runnable {
    private ScanProgressTask task;
    private final int maxValue;
    private final Timer timer;
    private final TextView view;

    ProgressUpdater(ScanProgressTask task, TextView scope, int maxProgress, Timer timer) {
        this.task = task;
        this.view = scope;
        this.maxValue = maxProgress;
        this.timer = timer;
    }

    @Override
    public final void run() {
        BitmapRenderer renderer = this.task.owner;
        int current = renderer.progress;
        // The increment comes before clamping, so a value already at a band's top is pulled back
        // on every tick.
        renderer.progress = current + 1;
        // 按扫描阶段把进度限制在对应区间内
        if (this.task.owner.stage == 1) {
            renderer = this.task.owner;
            if (renderer.progress > 40) {
                this.task.owner.progress = 40;
            }
        } else if (this.task.owner.stage == 2) {
            renderer = this.task.owner;
            if (renderer.progress > 60) {
                this.task.owner.progress = 60;
            }

            renderer = this.task.owner;
            // Stage 2 holds progress between 40 and 60: 38 ticks to 39 and is raised to 40, while
            // 60 ticks to 61 and is held at 60.
            if (renderer.progress < 40) {
                this.task.owner.progress = 40;
            }
        } else if (this.task.owner.stage == 3) {
            renderer = this.task.owner;
            if (renderer.progress > 70) {
                this.task.owner.progress = 70;
            }

            renderer = this.task.owner;
            if (renderer.progress < 60) {
                this.task.owner.progress = 60;
            }
        } else {
            renderer = this.task.owner;
            // Stages other than 1 to 3 and 5 get no clamp and climb by one per tick; stage 5 is
            // set to 100 on every tick.
            if (renderer.stage == 5) {
                this.task.owner.progress = 100;
            }
        }

        if (view != null) {
            renderer = this.task.owner;
            this.view.setText((new StringBuilder(String.valueOf(renderer.progress))).append("%").toString());
        }

        // When scanning is false, the label shows maxValue instead of the real progress and the
        // timer stops.
        if (!this.task.owner.scanning) {
            if (view != null) {
                this.view.setText((new StringBuilder(String.valueOf(this.maxValue))).append("%").toString());
            }

            this.timer.cancel();
        }

        renderer = this.task.owner;
        // With maxValue 100, stage 5 keeps progress at exactly 100, which is not greater, so in
        // that stage only the scanning check stops the timer.
        if (renderer.progress > this.maxValue) {
            this.timer.cancel();
        }

    }
}
