package com.alvalor;

/**
 * The Class ProgramDataRefresher.
 */
final class ProgramDataRefresher implements Runnable {

	/** The my app. */
	private MyApp myApp;

	/**
	 * Instantiates a new program data refresher.
	 *
	 * @param target the target
	 */
	ProgramDataRefresher(MyApp target) {
		myApp = target;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// This only shows the lamp's info dialog; no data is reloaded here.
		myApp.lamp.showInfoDialog();
	}
}
