/*
 * Shows the frame for the router's current step: the active frame on the top image and the
 * inactive one on the view behind it.
 */
package com.alvalor;

final class BackgroundUpdater implements Runnable {
	private ClickStepListener owner;
	
	BackgroundUpdater(ClickStepListener owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.router.topImage
				.setBackgroundResource(owner.router.iconFramesActive[owner.router.step]);
		
		owner.router.backgroundView
				.setBackgroundResource(owner.router.iconFramesInactive[owner.router.step]);
	}
}
