package com.alvalor.dialog;

import android.view.View;

/**
 * Switches to the first tab, showing the wheel panel and hiding the lunar panel.
 */
final class FirstTabListener implements android.view.View.OnClickListener {
	
	private CustomDialog dialog;
	
	FirstTabListener(CustomDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View paramAnonymousView) {
		dialog.wheelTabButton
				.setBackgroundResource(2130837690);
		// -1 is the colour int 0xFFFFFFFF, opaque white.
		dialog.wheelTabButton.setTextColor(-1);
		dialog.lunarTabButton.setTextColor(dialog.context.getResources().getColor(2131034125));
		dialog.lunarTabButton
				.setBackgroundResource(2130837689);
		// 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden panel keeps its layout space.
		dialog.wheelPanel.setVisibility(0);
		dialog.lunarPanel.setVisibility(4);
	}
}
