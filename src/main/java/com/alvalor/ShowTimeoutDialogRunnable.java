package com.alvalor;

/**
 * Shows the connection timeout dialog.
 */
final class ShowTimeoutDialogRunnable implements Runnable {

	/** The my app. */
	private MyApp myApp;

	/**
	 * Instantiates a new program data refresher.
	 *
	 * @param target the target
	 */
	ShowTimeoutDialogRunnable(MyApp target) {
		myApp = target;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// This only shows the connection timeout dialog; no data is reloaded here.
		myApp.lamp.showTimeoutDialog();
	}
}
