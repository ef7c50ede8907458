/*
 * Timer task that opens lamp selection, cancels its own timer and clears the activity's scanning
 * flag. It does this once the application reports scanning or more than 20000 ms have passed since
 * startTime.
 */
package com.alvalor;

import java.util.Timer;
import java.util.TimerTask;

final class FirstActivityTimeoutTask extends TimerTask {
	private FirstActivity activity;
	private final long startTime;
	private final Timer timer;
	
	FirstActivityTimeoutTask(FirstActivity activity, long startTime, Timer timer) {
		this.activity = activity;
		this.startTime = startTime;
		this.timer = timer;
	}
	
	@Override
	public final void run() {
		if (((MyApp) activity.getApplication()).isScanning() 
				|| System.currentTimeMillis() - startTime > 20000L) {
			activity.openSelectLamp();
			timer.cancel();
			this.activity.scanning = false;
		}
	}
}
