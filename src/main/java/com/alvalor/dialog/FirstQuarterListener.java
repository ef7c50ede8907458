package com.alvalor.dialog;

import android.view.View;

import com.alvalor.EditProgram;

/**
 * Handles the first quarter button by storing "1st Quarter" as the phase.
 */
final class FirstQuarterListener implements android.view.View.OnClickListener {
	
	private CustomDialog dialog;
	
	FirstQuarterListener(CustomDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View arg0) {
		// All four phase buttons get a background again on every click, so no earlier choice
		// lingers.
		dialog.newMoonButton
				.setBackgroundResource(2130837649);
		dialog.firstQuarterButton
				.setBackgroundResource(2130837644);
		dialog.fullMoonButton
				.setBackgroundResource(2130837646);
		dialog.thirdQuarterButton
				.setBackgroundResource(2130837652);
		dialog.settings.setKey("1st Quarter");
		// dialog.context must be an EditProgram or the cast below throws.
		dialog.cycleStore.updateLunarCycle(dialog.settings);
		((EditProgram)dialog.context).refreshView(false);

	}
}
