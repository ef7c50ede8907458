package com.alvalor;

/**
 * The Class PopupDismisser.
 */
final class PopupDismisser implements Runnable {

	/** The my app. */
	private MyApp myApp;

	/**
	 * Instantiates a new popup dismisser.
	 *
	 * @param target the target
	 */
	PopupDismisser(MyApp target) {
		myApp = target;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// resuming is cleared only when a showing dialog was dismissed; the lamps are reloaded in
		// either case.
		if ((myApp.lamp.progressDialog != null)
				&& (myApp.lamp.progressDialog.isShowing())) {
			myApp.lamp.progressDialog.dismiss();
			myApp.lamp.resuming = false;
		}
		myApp.lamp.loadLamps();
	}
}
