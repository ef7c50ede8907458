package com.alvalor;

import android.view.View;

/**
 * Shows the About panel in place of the lamp list.
 * 
 */
final class ShowAboutPanelListener implements View.OnClickListener
{
	private Select_Lamp	lamp;

	/**
	 * 创建一个对象。 
	 * 
	 * @param lamp
	 *            主机界面
	 */
	ShowAboutPanelListener(Select_Lamp lamp)
	{
		this.lamp = lamp;
	}

	@Override
	public final void onClick(View v)
	{
		// Swaps the lamp panel and help list for the About panel and menu list, and hides the hint and
		// the add button.
		lamp.menuBar1.setVisibility(View.INVISIBLE);
		lamp.menuBar2.setVisibility(View.VISIBLE);
		lamp.helpListLayout.setVisibility(View.INVISIBLE);
		lamp.menuListLayout.setVisibility(View.VISIBLE);
		lamp.hintLayout.setVisibility(View.INVISIBLE);
		lamp.addLampButton.setVisibility(View.INVISIBLE);
		lamp.timeTextView.setText(lamp.getString(R.string.time_reset));
		lamp.bannerHelper.toggleMenu();
	}

}
