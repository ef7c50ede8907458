package com.alvalor.dialog;

import android.view.View;

/**
 * Moves the level down one step as defined by stepDown; setProgress keeps the result within
 * the bar's range.
 */
final class SeekDownClick implements View.OnClickListener {
    private ProgramPointDialog owner;

SeekDownClick(ProgramPointDialog owner) {
    this.owner = owner;
}

@Override
public final void onClick(View view) {
    int level = owner.levelSeekBar.getProgress();
    level = owner.drawHelper.stepDown(level);
    owner.levelSeekBar.setProgress(level);
}
}
