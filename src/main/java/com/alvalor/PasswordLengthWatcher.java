/*
 * Enables the owner's next button only while the watched text has at least eight characters; for
 * example, seven characters keep it disabled. The check runs on every change.
 */
package com.alvalor;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordLengthWatcher implements TextWatcher {
	private AddLampWithRouter owner;
	
	PasswordLengthWatcher(AddLampWithRouter owner) {
		this.owner = owner;
	}
	
	public final void afterTextChanged(Editable a) {}

	public final void beforeTextChanged(CharSequence charSequence, int i,
			int j, int k) {
	}

	public final void onTextChanged(CharSequence charSequence, int i, int j,
			int k) {
		if (charSequence.length() > 7) {
			owner.nextButton.setEnabled(true);
		} else {
			owner.nextButton.setEnabled(false);
		}
	}
}
