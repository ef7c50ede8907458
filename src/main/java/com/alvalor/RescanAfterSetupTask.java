package com.alvalor;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Rescans for lamps once after a setup wizard, then cancels its timer.
 * 
 */
final class RescanAfterSetupTask extends TimerTask
{
	private Select_Lamp lamp;
	private final Timer	timer;

	/**
	 * 创建一个定时器任务对象。 
	 * 
	 * @param lamp
	 *            主机界面
	 * @param timer 定时器
	 */
	RescanAfterSetupTask(Select_Lamp lamp, Timer timer)
	{
		this.lamp = lamp;
		this.timer = timer;
	}

	@Override
	public final void run()
	{
		// This runs on the timer's thread. Cancelling inside run ends the timer after this single
		// pass.
		lamp.lampStore.rescanAfterSetup();
		timer.cancel();
	}

}
