/*
 * Timer task run repeatedly until the app reports scanning or more than 20000 ms pass since
 * startTime. It then dismisses a showing progress dialog, posts OnWaitTimeoutRunnable to the
 * handler and cancels its timer, so it fires at most once.
 */
package com.alvalor;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 等待连接总线任务。 
 * 
 *
 */
final class WaitConnectionTask extends TimerTask
{
	Select_Lamp lamp;
	private final long	startTime;
	private final Timer	timer;

	/**
	 * 创建一个对象。
	 * 
	 * @param lamp
	 *            主机界面
	 * @param time 开始时间
	 * @param timer 定时器
	 */
	WaitConnectionTask(Select_Lamp lamp, long time, Timer timer)
	{
		this.lamp = lamp;
		this.startTime = time;
		this.timer = timer;
	}

	@Override
	public final void run()
	{
		// Example: started at 1000, a run at 21001 ends the wait because 20001 > 20000.
		if (((MyApp) lamp.getApplication()).isScanning() || (System.currentTimeMillis() - startTime) > 20000)
		{
			if (lamp.progressDialog != null && lamp.progressDialog.isShowing())
			{
				lamp.lampStore.scanning = false;
				lamp.progressDialog.dismiss();
			}
			lamp.handler.post(new OnWaitTimeoutRunnable(this));
			timer.cancel();
		}

	}

}
