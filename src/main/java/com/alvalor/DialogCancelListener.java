/*
 * Dismisses its LampGridPopup. SavedColorsClickListener attaches it as that popup's primary
 * button.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.dialog.LampGridPopup;

final class DialogCancelListener implements View.OnClickListener {
	private final LampGridPopup dialog;
	
	DialogCancelListener(SavedColorsClickListener listener, final LampGridPopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
