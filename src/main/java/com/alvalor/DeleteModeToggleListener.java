/*
 * Toggles delete mode on its LampGridPopup. SavedColorsClickListener attaches it as that popup's
 * secondary button.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.dialog.LampGridPopup;

final class DeleteModeToggleListener implements View.OnClickListener {
	private final LampGridPopup dialog;
	
	DeleteModeToggleListener(SavedColorsClickListener listener, final LampGridPopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.toggleDeleteMode();
	}

}
