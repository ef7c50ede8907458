/*
 * Runnable that runs one system ping to its host and adds the host to the application's name list
 * when ping exits with status 0. Failed pings are only logged, and an IO error ends the task after
 * a log line.
 */
package com.alvalor.scan;

import android.util.Log;

import com.alvalor.MyApp;

import java.io.IOException;
import java.net.UnknownHostException;

final class PingTask implements Runnable {
    private BitmapRenderer owner;
    private final String host;

    PingTask(BitmapRenderer owner, String host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            // The -c 1 option sends a single echo request, and the blocking waitFor below keeps
            // this task running as long as the ping does.
            Process process = Runtime.getRuntime().exec("ping  -c 1  " + this.host);
            boolean reachable = false;
            // Stays -1 if the wait is interrupted, so an interrupted ping counts as unreachable.
            int exitValue = -1;
            try {
                exitValue = process.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Ends the process if it still runs and closes its streams.
            process.destroy();

            if (0 == exitValue) {
                reachable = true;
            } else {
                reachable = false;
            }
            if (reachable) {
                ((MyApp) this.owner.context.getApplicationContext()).addName(this.host);
                Log.d("go", "ping " + this.host + " success");
            } else {
                Log.d("go", "ping " + this.host + " fail");
            }

        } catch (UnknownHostException e) {
            Thread.interrupted();
            return;
        } catch (IOException e) {
            Log.e(this.owner.tag, "IO Error", e);
            return;
        } finally {
            // Thread.interrupted clears any pending interrupt flag on the current thread on every
            // exit path.
            Thread.interrupted();
        }
    }
}
