/*
 * Polls the upload on each Timer tick. While uploadService reports unfinished, it posts a progress
 * update to the editor's handler and waits for the next tick. Once finished, it saves for the mode
 * lamps, logs the milliseconds since startTime, finishes the editor and cancels the timer.
 */
package com.alvalor;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

final class WriteProgramTimerTask extends TimerTask {
    EditProgram program;
    private final Timer timer;
    private final long startTime;

    WriteProgramTimerTask(EditProgram program, long startTime, Timer timer) {
        this.program = program;
        this.startTime = startTime;
        this.timer = timer;
    }

    @Override
    public final void run() {
        // With no uploadService, the task skips saving and closes the editor on its first tick.
        if (this.program.uploadService != null) {
            if (!this.program.uploadService.isFinished()) {
                this.program.handler.post(new WriteProgressRunnable(this));
                return;
            } else {
                this.program.saveForModeLamps();
                // Elapsed time is measured from startTime, e.g. a start of 1000 and a current time
                // of 4500 log 3500 ms.
                Log.d("go", String.format("write one program %d ms", new Object[]{Long.valueOf(System.currentTimeMillis() - this.startTime)}));
            }
        }
        this.program.finish();
        this.timer.cancel();
    }
}
