package com.alvalor;

import com.alvalor.model.DeviceWidget;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends the phone's time to every known lamp, once.
 * 
 *
 */
final class SendTimeTask extends TimerTask
{
	private Select_Lamp	lamp;
	private final Timer	timer;

	/**
	 * 创建一个对象。 
	 * 
	 * @param lamp
	 *            主机界面
	 * @param timer 定时器
	 */
	SendTimeTask(Select_Lamp lamp, Timer timer)
	{
		this.lamp = lamp;
		this.timer = timer;
	}

	@Override
	public final void run()
	{
		Hashtable devices = ((MyApp) lamp.getApplication()).devicesByAddress;
		Enumeration keys = devices.keys();
		while (keys.hasMoreElements())
		{
			// Each entry is looked up again by key. Entries that are missing or have no
			// info.info.label are skipped.
			DeviceWidget info = (DeviceWidget) devices.get(keys.nextElement().toString());
			if (info != null && info.info != null && info.info.label != null)
			{
				lamp.lampStore.sendTime(info.info.label);
			}
		}
		// One pass only: the timer is cancelled after every device has been visited.
		timer.cancel();
	}

}
