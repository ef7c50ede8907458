package com.alvalor;

/**
 * The Class ManualModeUpdater.
 */
final class ManualModeUpdater implements Runnable {

	/** The listener. */
	private ManualModeFlingListener listener;

	/**
	 * Instantiates a new manual mode updater.
	 *
	 * @param sender the sender
	 */
	ManualModeUpdater(ManualModeFlingListener sender) {
		listener = sender;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Nothing is drawn until packetBuffers exists. Each buffer i is paired with
		// lampChannels[i], so lampChannels must be at least as long as packetBuffers.
		if (listener.mainActivity.packetBuffers != null) {
			for (int i = 0; i < listener.mainActivity.packetBuffers.length; i++) {
				listener.mainActivity.drawHelper.applyTouch(listener.mainActivity,
						listener.lastPoint, listener.mainActivity.imageCenter,
						listener.mainActivity.brightness,
						listener.mainActivity.lampCache,
						listener.mainActivity.cmdBuilder,
						listener.mainActivity.packetBuffers[i],
						listener.mainActivity.lampChannels[i]);
			}
		}
	}
}
