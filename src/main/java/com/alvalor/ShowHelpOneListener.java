/*
 * Shows the tips1 string resource through BitmapRenderer.showHelp when clicked, passing the lamp
 * screen along with the text.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.scan.BitmapRenderer;

/**
 * 相应 显示刷新路由器信息事件。 
 * 
 */
final class ShowHelpOneListener implements View.OnClickListener
{
	private Select_Lamp	lamp;

	/**
	 * 创建一个对象。 
	 * 
	 * @param lamp
	 *            主机界面
	 */
	ShowHelpOneListener(Select_Lamp lamp)
	{
		this.lamp = lamp;
	}

	@Override
	public final void onClick(View v)
	{
		BitmapRenderer.showHelp(lamp.getString(R.string.tips1), lamp);
	}

}
