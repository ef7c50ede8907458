/*
 * Receives broadcasts for a TimeTicker and, on each one, moves that ticker's time forward by one
 * minute (1000 * 60 = 60000 ms).
 */
package com.alvalor.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MinuteReceiver extends BroadcastReceiver {
	private TimeTicker owner;

	MinuteReceiver(TimeTicker owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		TimeTicker.advance(this.owner, 1000L * 60);
	}
}
