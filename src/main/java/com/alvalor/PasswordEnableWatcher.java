/*
 * After each text change, turns the password field on when the green or red value of the owner's
 * settings is non-zero, and off when both are zero. The other two callbacks do nothing.
 */
package com.alvalor;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordEnableWatcher implements TextWatcher {
	private AddLampWithRouter owner;
	
	PasswordEnableWatcher(AddLampWithRouter owner) {
		this.owner = owner;
	}

	public final void afterTextChanged(Editable editable) {
		if (owner.settings.green != 0 || owner.settings.red != 0) {
			owner.passwordInput.setEnabled(true);
		} else {
			owner.passwordInput.setEnabled(false);
		}
	}

	public final void beforeTextChanged(CharSequence charSequence, int i,
			int j, int k) {

	}

	public final void onTextChanged(CharSequence charSequence, int i, int j,
			int k) {

	}

}
