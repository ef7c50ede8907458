/*
 * Handles a click on the blue light button. It marks blue as selected and red as unselected,
 * stores "BlueLight" through setToken, saves the settings and refreshes the EditProgram screen.
 */
package com.alvalor.dialog;

import android.view.View;

import com.alvalor.EditProgram;
import com.alvalor.R;

final class BlueLightListener implements android.view.View.OnClickListener {
	
	private CustomDialog dialog;
	
	BlueLightListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View paramAnonymousView) {		
		dialog.blueLightButton.setBackgroundResource(R.drawable.lunar_button_uncheck_color_blue_selected);
		dialog.redLightButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_color_red);
		// The settings change first, then the store is updated, then the screen refreshes.
		// dialog.context must be an EditProgram or the cast below throws.
		dialog.settings.setToken("BlueLight");
		dialog.cycleStore.updateLunarCycle(dialog.settings);
		((EditProgram)dialog.context).refreshView(false);
	}
}
