/*
 * Switches the dialog to the wheel tab. It shows the wheel panel, hides the saved-color list, and
 * swaps the tab backgrounds and text colors so the left tab looks selected. Unlike
 * ShowListPanelClick, it loads no data.
 */
package com.alvalor.dialog;

import android.graphics.Color;
import android.view.View;

import com.alvalor.R;

final class ShowWheelPanelClick implements View.OnClickListener {
    private ProgramPointDialog owner;

ShowWheelPanelClick(ProgramPointDialog owner) {
    this.owner = owner;
}

@Override
public final void onClick( View source ) {
    owner.wheelPanel.setVisibility(View.VISIBLE);
    owner.listPanel.setVisibility(View.INVISIBLE);
    owner.wheelTabButton.setBackgroundResource(R.drawable.tab_on_left);
    owner.listTabButton.setBackgroundResource(R.drawable.tab_off_right);
    owner.listTabButton.setTextColor(Color.parseColor("#346F79"));
    owner.wheelTabButton.setTextColor(Color.WHITE);
}
}
