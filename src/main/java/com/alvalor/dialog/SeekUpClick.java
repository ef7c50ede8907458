package com.alvalor.dialog;

import android.view.View;

 /**
  * Moves the level up one step as defined by stepUp; setProgress keeps the result within the
  * bar's range.
  */
 final class SeekUpClick implements View.OnClickListener {
     private ProgramPointDialog owner;

SeekUpClick(ProgramPointDialog owner) {
    this.owner = owner;
}

@Override
public final void onClick( View source ) {
    int level = owner.levelSeekBar.getProgress();
    level = owner.drawHelper.stepUp(level);
    owner.levelSeekBar.setProgress(level);
}
}
