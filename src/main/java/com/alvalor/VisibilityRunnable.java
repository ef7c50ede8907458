/*
 * Shows or hides, all together, the owner's status text, password field, both signal icons and
 * hint text, according to the flag fixed at construction. Hiding uses INVISIBLE, so the views keep
 * their layout space.
 */
package com.alvalor;

import android.view.View;

final class VisibilityRunnable implements Runnable {
	private AddLampWithRouter owner;
	private final boolean visible;
	
	VisibilityRunnable(AddLampWithRouter owner, boolean flag) {
		this.owner = owner;
		visible = flag;
	}

	public final void run() {
		if (visible) {
			owner.statusText.setVisibility(View.VISIBLE);
			owner.passwordInput.setVisibility(View.VISIBLE);
			owner.signalIcon1.setVisibility(View.VISIBLE);
			owner.signalIcon2.setVisibility(View.VISIBLE);
			owner.hintText.setVisibility(View.VISIBLE);
		} else {
			owner.statusText.setVisibility(View.INVISIBLE);
			owner.passwordInput.setVisibility(View.INVISIBLE);
			owner.signalIcon1.setVisibility(View.INVISIBLE);
			owner.signalIcon2.setVisibility(View.INVISIBLE);
			owner.hintText.setVisibility(View.INVISIBLE);
		}
	}
}
