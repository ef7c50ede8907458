/*
 * Handles a click on the confirm button by logging it under the "go" tag and calling
 * dialog.onGoClicked.
 */
package com.alvalor.dialog;

import android.util.Log;
import android.view.View;

final class LunarConfirmListener implements android.view.View.OnClickListener {
	
	private CustomDialog dialog;
	
	LunarConfirmListener(CustomDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		Log.d("go", "click");
		dialog.onGoClicked();
	}
}
