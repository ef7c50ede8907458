/*
 * Runs on the main thread once WaitConnectionTask stops waiting. It ends the app-wide scan,
 * refreshes lamps, sends them the time and restores the add button.
 */
package com.alvalor;

/**
 * 主线程中 计时任务到期后执行的 Runnable。 
 * 
 */
final class OnWaitTimeoutRunnable implements Runnable
{
	private WaitConnectionTask	task;

	/**
	 * 创建一个对象。 
	 * 
	 * @param task
	 *            等待连接任务
	 */
	OnWaitTimeoutRunnable(WaitConnectionTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		((MyApp) task.lamp.getApplication()).finishScan();
		task.lamp.refreshLamps();
		task.lamp.sendTimeToLamps();
		task.lamp.addAddButton();
	}

}
