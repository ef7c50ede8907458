/*
 * Reposts itself on the editor handler every 100 ms. Whenever the time label is shown, it redraws
 * the label at the current dragX position.
 */
package com.alvalor;

final class PreviewRefreshRunnable implements Runnable {
    private EditProgram program;

    PreviewRefreshRunnable(EditProgram program) {
        this.program = program;
    }

    @Override
    public final void run() {
        if (this.program.isTimeLabelShown()) {
            EditProgram.showTimeLabel(this.program, this.program.canvasWidth, this.program.dragX);
        }
        this.program.handler.postDelayed(this, 100L);
    }
}
