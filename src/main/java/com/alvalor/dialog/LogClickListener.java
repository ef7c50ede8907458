package com.alvalor.dialog;

import android.util.Log;
import android.view.View;

final class LogClickListener implements android.view.View.OnClickListener {
	
	private CustomDialog dialog;
	
	LogClickListener(CustomDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		// Logs each click, then passes the action to the dialog's onGoClicked.
		Log.d("go", "click");
		dialog.onGoClicked();
	}
}
