package com.alvalor;

import android.view.View;

/**
 * Opens or closes the side menu.
 * 
 */
final class MenuToggleClickListener implements View.OnClickListener
{
	private Select_Lamp	lamp;

	/**
	 * 创建一个对象。
	 * 
	 * @param lamp
	 *            主机界面
	 */
	MenuToggleClickListener(Select_Lamp lamp)
	{
		this.lamp = lamp;
	}

	@Override
	public final void onClick(View v)
	{
		// ShowAboutPanelListener ends with the same call, but this one leaves the panels
		// unchanged.
		lamp.bannerHelper.toggleMenu();
	}

}
