/*
 * Switches to the wheel tab. It highlights the wheel tab button in white, greys the lunar tab
 * button, shows the wheel panel and hides the lunar panel.
 */
package com.alvalor.dialog;

import android.view.View;

import com.alvalor.R;

final class FirstTabListener implements android.view.View.OnClickListener {
	
	private CustomDialog dialog;
	
	FirstTabListener(CustomDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View paramAnonymousView) {
		dialog.wheelTabButton
				.setBackgroundResource(R.drawable.tab_on_left);
		// -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
		dialog.wheelTabButton.setTextColor(-1);
		dialog.lunarTabButton.setTextColor(dialog.context.getResources().getColor(R.color.tab_text_unselected));
		dialog.lunarTabButton
				.setBackgroundResource(R.drawable.tab_off_right);
		// 0 is View.VISIBLE and 4 is View.INVISIBLE, so the lunar panel stays in the layout but
		// cannot be seen.
		dialog.wheelPanel.setVisibility(0);
		dialog.lunarPanel.setVisibility(4);
	}
}
