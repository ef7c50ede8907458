/*
 * Opens the saved-colors grid popup for the manual mode, passing it the lamp cache, packet
 * buffers, image center and handler. Its primary button dismisses the popup, and its secondary
 * button toggles delete mode.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.dialog.LampGridPopup;

final class SavedColorsClickListener implements View.OnClickListener {
	private Manual_Mode mode;
	
	SavedColorsClickListener(Manual_Mode mode) {
		this.mode = mode;
	}
	
	@Override
	public final void onClick(final View view) {
		LampGridPopup popup = new LampGridPopup(mode, mode.saveColorButton, mode.lampCache, mode.packetBuffers, mode.imageCenter, mode.handler, mode);
		popup.setPrimaryButton(mode.getString(2131296287), new DialogCancelListener(this, popup));
		popup.setSecondaryButton(mode.getString(2131296354), new DeleteModeToggleListener(this, popup));
		popup.show();
	}
}
