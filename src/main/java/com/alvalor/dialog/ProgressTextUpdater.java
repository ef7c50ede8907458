/*
 * Runnable posted by DialSeekListener on each progress change. It converts the progress to a
 * percent, shows it, and maps it through the EditProgram host and screen height to the point's
 * frequency. It then saves the program point and redraws the editor.
 */
package com.alvalor.dialog;

import com.alvalor.EditProgram;
import com.alvalor.scan.BitmapRenderer;

final class ProgressTextUpdater implements java.lang.Runnable {

    ProgressTextUpdater(DialSeekListener listener, int i) {
        owner = listener;
        progress = i;
    }

    public final void run() {
        // A progress of 0 or below shows 0% without calling toPercent.
        if (progress > 0) {
            owner.owner.lastValue = BitmapRenderer.toPercent(progress);
        } else {
            owner.owner.lastValue = 0;
        }

        owner.owner.percentText
                .setText((new StringBuilder(String.valueOf(String
                        .valueOf(owner.owner.lastValue)))).append("%")
                        .toString());

        owner.owner.programPoint.setFrequency(((EditProgram) owner.owner.context).valueToPixel(owner.owner.lastValue, owner.owner.screenHeight));
        owner.owner.updater.updatePoint(owner.owner.programPoint);
        ((EditProgram) owner.owner.context).refreshView(false);
    }

    private DialSeekListener owner;
    private final int progress;
}
