/*
 * Closes the owning add-lamp screen on any click, whatever view was pressed.
 */
package com.alvalor;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	private AddLampWithRouter owner;
	
	FinishClickListener(AddLampWithRouter nextAddLampWithRouter) {
		this.owner = nextAddLampWithRouter;
	}

	public final void onClick(View v) {
		owner.finish();
	}
}
