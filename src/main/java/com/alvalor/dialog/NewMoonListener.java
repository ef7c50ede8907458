package com.alvalor.dialog;

import android.view.View;

import com.alvalor.EditProgram;

/**
 * Handles the new moon button by storing "New Moon" as the phase.
 */
final class NewMoonListener implements android.view.View.OnClickListener {
	private CustomDialog dialog;
	
	NewMoonListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// All four phase buttons get a background again on every click, so no earlier choice
		// lingers.
		dialog.newMoonButton.setBackgroundResource(2130837650);
		dialog.firstQuarterButton
				.setBackgroundResource(2130837643);
		dialog.fullMoonButton
				.setBackgroundResource(2130837646);
		dialog.thirdQuarterButton
				.setBackgroundResource(2130837652);
		dialog.settings.setKey("New Moon");
		// dialog.context must be an EditProgram or the cast below throws.
		dialog.cycleStore.updateLunarCycle(dialog.settings);
		((EditProgram)dialog.context).refreshView(false);
	}
}
