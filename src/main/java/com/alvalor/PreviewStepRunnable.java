/*
 * Animates the preview timeline. Each run moves the x position i right by 2 pixels, draws the line
 * there, and reposts itself after 50 ms on the handler PreviewClickListener created. When the
 * sweep ends or the preview is cancelled, it restores the modes, locks the fields, swaps the
 * buttons back and clears _cancelled.
 */
package com.alvalor;

import android.os.Handler;
import android.util.Log;
import android.view.View;

final class PreviewStepRunnable implements Runnable {
    private int i;
    private PreviewClickListener parent;
    private final Handler h;
    private boolean first;

    PreviewStepRunnable(PreviewClickListener previewClickListener, Handler h) {
        this.parent = previewClickListener;
        this.h = h;
        this.i = 0;
        this.first = true;
    }

    @Override
    public final void run() {
        // removeHoldingView gets true only on the first frame.
        if (this.first) {
            this.parent.program.removeHoldingView(this.first);
            this.first = false;
        } else {
            this.parent.program.removeHoldingView(this.first);
        }
        // Stop once the line passes the drawable width or the preview was cancelled
        if (this.i > this.parent.program.canvasWidth - ((this.parent.program._Radius + this.parent.program._Padding) << 1) || this.parent.program._cancelled) {
            EditProgram.setPreviewing(this.parent.program, true);
            this.parent.program.toggleSelect();
            EditProgram.setAdding(this.parent.program, true);
            this.parent.program.toggleAdd();
            this.parent.program.lockFields(true);
            this.parent.program.previewButton.setVisibility(View.VISIBLE);
            this.parent.program.stopButton.setVisibility(View.INVISIBLE);
            // Clearing _cancelled here means the next preview starts from a cleared stop flag.
            this.parent.program._cancelled = false;
            Log.i("EditProgram", "Preview Program Stopped.");
            return;
        }
        this.i += 2;
        this.parent.program.drawTimeLine(this.parent.program.canvasWidth, this.i);
        this.h.postDelayed(this, 50L);
    }
}
