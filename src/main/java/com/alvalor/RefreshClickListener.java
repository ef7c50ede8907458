package com.alvalor;

import android.view.View;

/**
 * 相应刷新路由器事件。 
 * 
 */
final class RefreshClickListener implements View.OnClickListener
{
	private Select_Lamp	lamp;

	/**
	 * 创建一个对象。
	 * 
	 * @param lamp
	 *            主机界面
	 */
	RefreshClickListener(Select_Lamp lamp)
	{
		this.lamp = lamp;
	}

	@Override
	public final void onClick(View v)
	{
		// ShowManualModeListener ends with the same call, but this one leaves the panels
		// unchanged.
		lamp.bannerHelper.toggleMenu();
	}

}
