package com.alvalor;

import android.view.View;

/**
 * 相应手动模式按钮事件。 
 * 
 */
final class ShowManualModeListener implements View.OnClickListener
{
	private Select_Lamp	lamp;

	/**
	 * 创建一个对象。 
	 * 
	 * @param lamp
	 *            主机界面
	 */
	ShowManualModeListener(Select_Lamp lamp)
	{
		this.lamp = lamp;
	}

	@Override
	public final void onClick(View v)
	{
		// Swaps the first panel and list B for the second panel and list A, and hides the hint and
		// the add button.
		lamp.menuBar1.setVisibility(View.INVISIBLE);
		lamp.menuBar2.setVisibility(View.VISIBLE);
		lamp.lampListLayoutB.setVisibility(View.INVISIBLE);
		lamp.lampListLayoutA.setVisibility(View.VISIBLE);
		lamp.hintLayout.setVisibility(View.INVISIBLE);
		lamp.addLampButton.setVisibility(View.INVISIBLE);
		lamp.timeTextView.setText(lamp.getString(R.string.time_reset));
		lamp.bannerHelper.toggleMenu();
	}

}
