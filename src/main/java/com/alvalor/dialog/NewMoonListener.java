/*
 * Handles a click on the new moon button. It shows new moon as selected and the other three phases
 * as unselected, stores "New Moon" through setKey, saves through cycleStore and refreshes the
 * EditProgram screen.
 */
package com.alvalor.dialog;

import android.view.View;

import com.alvalor.EditProgram;
import com.alvalor.R;

final class NewMoonListener implements android.view.View.OnClickListener {
	private CustomDialog dialog;
	
	NewMoonListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.newMoonButton.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_0_selected);
		dialog.firstQuarterButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_1);
		dialog.fullMoonButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_2);
		dialog.thirdQuarterButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_3);
		// The same setKey value is overwritten by the other phase listeners, and dialog.context
		// must be an EditProgram for the refresh.
		dialog.settings.setKey("New Moon");
		dialog.cycleStore.updateLunarCycle(dialog.settings);
		((EditProgram)dialog.context).refreshView(false);
	}
}
