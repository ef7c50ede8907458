/*
 * Hands the stored view to EditProgram.onPointClick when run, so a point tap can be queued as a
 * Runnable rather than handled where it occurs.
 */
package com.alvalor;

import android.view.MotionEvent;
import android.view.View;

final class PointClickRunnable implements Runnable {
    private EditProgram program;
    private final MotionEvent event;
    private final View view;

    PointClickRunnable(EditProgram program, View view, MotionEvent event) {
        this.program = program;
        this.view = view;
        this.event = event;
    }

    @Override
    public final void run() {
        this.program.onPointClick(this.view);
    }
}
