/*
 * Switches to the lunar tab, the mirror of FirstTabListener. It puts the lunar tab button in white
 * on its selected background, greys the wheel tab button and swaps which panel is visible.
 */
package com.alvalor.dialog;

import android.view.View;

import com.alvalor.R;

final class SecondTabListener implements android.view.View.OnClickListener {
	
	private CustomDialog dialog;
	
	SecondTabListener(CustomDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {		
		dialog.wheelTabButton.setTextColor(dialog.context.getResources().getColor(R.color.tab_text_unselected));
		dialog.lunarTabButton.setTextColor(-1);
		dialog.lunarTabButton
				.setBackgroundResource(R.drawable.tab_on_right);
		dialog.wheelTabButton
				.setBackgroundResource(R.drawable.tab_off_left);
		// 4 is View.INVISIBLE and 0 is View.VISIBLE, so the wheel panel is hidden but keeps its
		// space.
		dialog.wheelPanel.setVisibility(4);
		dialog.lunarPanel.setVisibility(0);

	}
}
