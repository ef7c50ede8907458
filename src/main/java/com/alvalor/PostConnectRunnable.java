package com.alvalor;

final class PostConnectRunnable implements Runnable {
	private RouterScanClickListener owner;
	
	PostConnectRunnable(RouterScanClickListener connectClickListener) {
		this.owner = connectClickListener;
	}

	/**
	 * Shows the router list popup of the activity that owns the clicked listener.
	 */
	@Override
	public final void run() {
		owner.owner.routerListPopup.refresh();
	}
}
