/*
 * Shows the tips3 string resource through BitmapRenderer.showHelp when clicked, passing the lamp
 * screen along with the text.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.scan.BitmapRenderer;

/**
 * 相应 显示安全重连信息事件。 
 * 
 */
final class ShowHelpTwoListener implements View.OnClickListener
{
	private Select_Lamp	lamp;

	/**
	 * 创建一个对象。 
	 * 
	 * @param lamp
	 *            主机界面
	 */
	ShowHelpTwoListener(Select_Lamp lamp)
	{
		this.lamp = lamp;
	}

	@Override
	public final void onClick(View v)
	{
		BitmapRenderer.showHelp(lamp.getString(R.string.tips3), lamp);
	}

}
