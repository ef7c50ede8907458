/*
 * Applies a color picked from the saved-color grid. The entry's flags become the dial angle and
 * knob position, and its type becomes the level. The palette color at that angle is pushed to the
 * dot, the seek bar tint and the lamps, and the UI refresh is posted to the handler.
 */
package com.alvalor.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.alvalor.model.DeviceEntry;

 final class SavedColorItemClick implements AdapterView.OnItemClickListener {
     private ProgramPointDialog owner;

SavedColorItemClick(ProgramPointDialog owner) {
    this.owner = owner;
}

@Override
public final void onItemClick(AdapterView adapterView, View view, int location, long row) {
    // location indexes savedColors directly, so the grid must show that list in the same order.
    DeviceEntry savedColor = (DeviceEntry) owner.savedColors.get(location);
    if (owner.imageCenter == null) {
        owner.imageCenter = owner.drawHelper.computeCenter(owner.dialImage);
    }
    owner.angle = (double) savedColor.flags;
    owner.knobPoint.x = owner.knobPositions[savedColor.flags][0];
    owner.knobPoint.y = owner.knobPositions[savedColor.flags][1];
    owner.currentLevel = savedColor.type;
    owner.selectedColor = owner.colorPalette.colors[(int) owner.angle];
    owner.colorDrawable.getPaint().setColor(owner.selectedColor);
    owner.handler.post(new RefreshAfterSelectRunnable(owner));
    owner.drawHelper.tintSeekBar(owner.levelSeekBar, owner.selectedColor, owner.handler);
    // flags is a whole number, so adding 0.5 before truncating leaves it unchanged. For example,
    // flags 45 sends 45.
    owner.applyLevel((int) (owner.angle + 0.5d));
}
}
