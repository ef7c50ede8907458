/*
 * Keeps a Time value moving with the clock in one of two ways: a TIME_TICK broadcast receiver adds
 * one minute per tick, or a self-rescheduling runnable adds one second per tick. The constructor
 * picks the way from mode and starts it. advance() is the shared entry point that MinuteReceiver
 * and TickRunnable both call. stop() tears down whichever way was started.
 */
package com.alvalor.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.List;

public final class TimeTicker {
	List listeners = new ArrayList();

	Handler handler;
	int mode = 0;
	Time time;
	Runnable tickTask;
	private BroadcastReceiver tickReceiver;
	private IntentFilter tickFilter;
	private Context context;

	public TimeTicker(Context context) {
		this(context, 1);
	}

	/**
	 * mode is set to 1 whatever requestedMode is, so the TIME_TICK receiver branch runs. handler
	 * stays null there, and registerReceiver then delivers on the main thread.
	 */
	private TimeTicker(Context context, int requestedMode) {
		super();
		this.context = context;
		this.mode = 1;
		this.time = new Time();
		this.time.setToNow();
		switch (this.mode) {
		case 0:
			this.handler = new Handler();
			this.tickTask = new TickRunnable(this);
			this.tickTask.run();
			break;
		case 1:
			this.tickReceiver = new MinuteReceiver(this);
			this.tickFilter = new IntentFilter();
			this.tickFilter.addAction("android.intent.action.TIME_TICK");
			this.context.registerReceiver(this.tickReceiver, this.tickFilter,
					null, this.handler);
			break;
		default:
			break;
		}
	}

	/** Moves the tracked time forward by the given number of milliseconds. */
	static void advance(TimeTicker ticker, long millis) {
		// toMillis(true) converts while ignoring the DST flag, and set() rebuilds every field, so
		// 23:59 plus 60000 ms rolls over to 00:00 of the next day.
		ticker.time.set(ticker.time.toMillis(true) + millis);
		switch (ticker.mode) {
		case 0:
			for (Object listener : ticker.listeners) {
				Time current = ticker.time;
			}
			break;
		case 1:
			for (Object listener : ticker.listeners) {
				Time current = ticker.time;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each guard skips the way that was not started: only a registered receiver is unregistered,
	 * and only an existing handler has its posted tick removed.
	 */
	public final void stop() {
		if (this.tickReceiver != null) {
			this.context.unregisterReceiver(this.tickReceiver);
		}

		if (this.handler != null) {
			this.handler.removeCallbacks(this.tickTask);
		}
	}
}
