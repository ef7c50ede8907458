/*
 * On click, sends a scan command, shows a countdown dialog with 11000 as its duration, then queues
 * a refresh of the router list popup on the UI handler.
 */
package com.alvalor;

import android.view.View;

final class RouterScanClickListener implements View.OnClickListener {
	AddLampWithRouter owner;
	
	RouterScanClickListener(AddLampWithRouter owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.sendScanCommand();
		owner.showCountdownDialog(11000L);
		owner.uiHandler.post(new PostConnectRunnable(this));
	}
}
