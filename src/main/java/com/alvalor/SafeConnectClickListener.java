/*
 * Starts a safe reconnect on click, ignoring any click within 2000 ms of the last click accepted
 * by ClickThrottle from any caller.
 */
package com.alvalor;

import android.view.View;

/**
 * 相应安全重连事件。 
 * 
 */
final class SafeConnectClickListener implements View.OnClickListener
{
	private Select_Lamp	lamp;

	/**
	 * 创建一个对象。 
	 * 
	 * @param lamp
	 *            主机界面
	 */
	SafeConnectClickListener(Select_Lamp lamp)
	{
		this.lamp = lamp;
	}

	@Override
	public final void onClick(View v)
	{
		if (!ClickThrottle.isRepeatedClick())
		{
			lamp.safeReconnect();
		}
	}

}
