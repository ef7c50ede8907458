package com.alvalor;

import java.util.Calendar;

/**
 * Keeps the menu clock current: shows the time and runs again 5 s later, until onPause removes it.
 */
final class ClockUpdateTask implements Runnable
{
	private Select_Lamp	lamp;

	ClockUpdateTask(Select_Lamp lamp)
	{
		this.lamp = lamp;
	}

	@Override
	public final void run()
	{
		Calendar calendar = Calendar.getInstance();
		lamp.clockTextView.setText(String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
		lamp.handler.postDelayed(this, 5000L);
	}

}
