package com.alvalor.dialog;

import android.view.View;

import com.alvalor.EditProgram;

/**
 * Handles the third quarter button. All four phase buttons get a background again on every click,
 * so no earlier choice lingers.
 */
final class ThirdQuarterListener implements android.view.View.OnClickListener {

	private CustomDialog dialog;

	ThirdQuarterListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		dialog.newMoonButton
				.setBackgroundResource(2130837649);
		dialog.firstQuarterButton
				.setBackgroundResource(2130837643);
		dialog.fullMoonButton
				.setBackgroundResource(2130837646);
		dialog.thirdQuarterButton
				.setBackgroundResource(2130837653);

		dialog.settings.setKey("3rd Quarter");
		// The phase is stored before the editor is redrawn. dialog.context must be an
		// EditProgram or the cast below throws.
		dialog.cycleStore
				.updateLunarCycle(dialog.settings);
		((EditProgram) dialog.context).refreshView(false);

	}

}
