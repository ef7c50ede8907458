package com.alvalor;

final class PostConnectRunnable implements Runnable {
	private ConnectClickListener owner;
	
	PostConnectRunnable(ConnectClickListener connectClickListener) {
		this.owner = connectClickListener;
	}

	/**
	 * Refreshes the status helper of the activity that owns the clicked listener.
	 */
	@Override
	public final void run() {
		owner.owner.routerListPopup.refresh();
	}
}
