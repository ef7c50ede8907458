/*
 * Handles a click on the full moon button. It marks full moon as selected and the other phase
 * buttons as unselected, stores "Full Moon" through setKey, passes the settings to
 * cycleStore.updateLunarCycle and refreshes the EditProgram screen.
 */
package com.alvalor.dialog;

import android.view.View;

import com.alvalor.EditProgram;
import com.alvalor.R;

final class FullMoonListener implements android.view.View.OnClickListener {
	
	private CustomDialog dialog;
	
	FullMoonListener(CustomDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View arg0) {
		dialog.newMoonButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_0);
		dialog.firstQuarterButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_1);
		dialog.fullMoonButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_2_selected);
		dialog.thirdQuarterButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_3);
		
		// setKey is shared by all four phase listeners, so only the most recent phase click is
		// kept. It is set before the store is updated.
		dialog.settings.setKey("Full Moon");
		dialog.cycleStore.updateLunarCycle(dialog.settings);
		((EditProgram)dialog.context).refreshView(false);
	}
}
