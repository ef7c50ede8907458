/*
 * Timer task that stores, in the owning ProgramUploader, the percent of an upload's AckSendTasks
 * that are no longer running. Once none run, it marks the upload finished and cancels its timer.
 */
package com.alvalor.scan;

import android.os.AsyncTask;

import com.alvalor.net.AckSendTask;

import java.util.Timer;
import java.util.TimerTask;

final class UploadProgressTask extends TimerTask {
    private final AckSendTask[] sockets;
    private final Timer timer;
    private boolean running = false;
    private double progress = 0.0d;
    private ProgramUploader uploader;

    UploadProgressTask(ProgramUploader uploader2, AckSendTask[] socketArray, Timer timer2) {
        this.uploader = uploader2;
        this.sockets = socketArray;
        this.timer = timer2;
    }

    @Override
    public final void run() {
        // Starts from the total and subtracts each task still RUNNING, so PENDING and FINISHED
        // both count as done: 4 tasks with 1 running give 3 / 4 = 75.
        this.progress = (double) this.sockets.length;
        this.running = false;
        for (int i = 0; i < this.sockets.length; i++) {
            if (this.sockets[i].getStatus() == AsyncTask.Status.RUNNING) {
                this.running = true;
                this.progress -= 1.0d;
            }
        }
        // An empty array reports 0 here, but running stays false, so the same tick then sets 100
        // and finishes.
        if (this.sockets.length == 0) {
            this.uploader.progress = 0;
        } else {
            this.uploader.progress = (int) ((this.progress / ((double) this.sockets.length)) * 100.0d);
        }
        if (!this.running) {
            this.uploader.progress = 100;
            this.uploader.finished = true;
            this.timer.cancel();
        }
    }
}
