package com.alvalor.clock;

import android.os.SystemClock;

/**
 * Mode 0 step: adds one second, then posts itself again.
 */
final class TickRunnable implements Runnable {
	private TimeTicker owner;

	TickRunnable(TimeTicker owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		TimeTicker.advance(this.owner, 1000L);

		// Schedule the next run on the next full second.
		long nextTick = SystemClock.uptimeMillis();
		// Rounds up to the next whole second of uptime, e.g. 12345 becomes 13000.
		nextTick += 1000L - nextTick % 1000L;
		this.owner.handler.postAtTime(this.owner.tickTask, nextTick);
	}
}
