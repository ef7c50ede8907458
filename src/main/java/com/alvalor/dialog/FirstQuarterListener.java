/*
 * Handles a click on the first quarter button. It shows first quarter as selected and the other
 * three phase buttons as unselected, then stores "1st Quarter" through setKey, saves through
 * cycleStore and refreshes the EditProgram screen.
 */
package com.alvalor.dialog;

import android.view.View;

import com.alvalor.EditProgram;
import com.alvalor.R;

final class FirstQuarterListener implements android.view.View.OnClickListener {
	
	private CustomDialog dialog;
	
	FirstQuarterListener(CustomDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View arg0) {
		// All four phase buttons are reset on each click, so only one of them shows a selected
		// drawable at a time.
		dialog.newMoonButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_0);
		dialog.firstQuarterButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_1_selected);
		dialog.fullMoonButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_2);
		dialog.thirdQuarterButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_3);
		dialog.settings.setKey("1st Quarter");
		dialog.cycleStore.updateLunarCycle(dialog.settings);
		((EditProgram)dialog.context).refreshView(false);

	}
}
