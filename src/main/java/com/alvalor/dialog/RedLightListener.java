/*
 * Handles a click on the red light button. It marks red as selected and blue as unselected, sets
 * the token to "RedLight", updates cycleStore with the settings and refreshes the EditProgram
 * screen.
 */
package com.alvalor.dialog;

import android.view.View;

import com.alvalor.EditProgram;
import com.alvalor.R;

final class RedLightListener implements android.view.View.OnClickListener {
	
	private CustomDialog dialog;
	
	RedLightListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View paramAnonymousView) {
		dialog.blueLightButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_color_blue);
		dialog.redLightButton.setBackgroundResource(R.drawable.lunar_button_uncheck_color_red_selected);
		// This overwrites the token that BlueLightListener sets, so the last button clicked wins.
		dialog.settings.setToken("RedLight");
		dialog.cycleStore.updateLunarCycle(dialog.settings);
		((EditProgram)dialog.context).refreshView(false);
	}
}
