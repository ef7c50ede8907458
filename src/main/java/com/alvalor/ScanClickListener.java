/*
 * On click, sends a handshake, shows an 11000 ms countdown, then posts AfterScanRunnable to
 * refresh the router list.
 */
package com.alvalor;

import android.view.View;

/**
 * 相应扫描按钮的点击事件。 
 * 
 *
 */
final class ScanClickListener implements View.OnClickListener
{
	/**
	 * Package-visible so AfterScanRunnable can reach the activity.
	 */
	AddAnotherLamp	activity;

	/**
	 * 创建一个对象。 
	 * 
	 * @param activity
	 *            添加路由界面
	 */
	ScanClickListener(AddAnotherLamp activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.sendHandshake();
		activity.showCountdown(11000L);
		activity.handler.post(new AfterScanRunnable(this));
		
	}

}
