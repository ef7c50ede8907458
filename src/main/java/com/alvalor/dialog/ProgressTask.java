/*
 * Runs on the dialog's handler after SeekBarListener posts it, using the progress value captured
 * at posting time. It fills the duration label and writes the same duration into the effect before
 * saving it through the helper.
 */
package com.alvalor.dialog;

import android.widget.TextView;

import com.alvalor.R;

/**
 * Applies a SeekBar position change - updates the duration label and effect.
 */
final class ProgressTask implements Runnable {
    private SeekBarListener owner;
    private final int progress;

    ProgressTask(SeekBarListener owner, int progress) {
        super();
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        TextView label = this.owner.dialog.durationText;
        EffectDialog dialog = this.owner.dialog;
        String format = dialog.context.getString(R.string.effect_duration);
        Object[] formatArgs = new Object[1];
        // Each step is worth 30, starting at 30: progress 0 gives 30, and progress 3 gives 120.
        formatArgs[0] = Integer.valueOf(30 * (this.progress + 1));
        label.setText(String.format(format, formatArgs));
        this.owner.dialog.effect.setCount(30 * (this.progress + 1));
        this.owner.dialog.helper.updateEffect(this.owner.dialog.effect);
    }
}
