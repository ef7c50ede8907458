/*
 * Runnable that tints a progress bar's progress drawable with the given color using SRC_IN; the
 * owner argument is not kept.
 */
package com.alvalor.scan;

import android.graphics.PorterDuff;
import android.widget.ProgressBar;

final class ProgressColorTask implements Runnable {
    private final int color;
    private final ProgressBar progressBar;

    ProgressColorTask(BitmapRenderer owner, ProgressBar progressBar, int color) {
        this.progressBar = progressBar;
        this.color = color;
    }

    @Override
    public final void run() {
        this.progressBar.getProgressDrawable().setColorFilter(this.color, PorterDuff.Mode.SRC_IN);
    }
}
