package com.alvalor.dialog;

import android.view.View;

import com.alvalor.EditProgram;
import com.alvalor.R;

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
				.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_0);
		dialog.firstQuarterButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_1);
		dialog.fullMoonButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_2);
		dialog.thirdQuarterButton
				.setBackgroundResource(R.drawable.lunar_button_uncheck_moon_3_selected);

		dialog.settings.setKey("3rd Quarter");
		// The phase is stored before the editor is redrawn. dialog.context must be an
		// EditProgram or the cast below throws.
		dialog.cycleStore
				.updateLunarCycle(dialog.settings);
		((EditProgram) dialog.context).refreshView(false);

	}

}
