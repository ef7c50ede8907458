/*
 * Puts the add-lamp flow into its retry state. It hides the timer text, relabels the next button
 * with my_device_redo, and shows and enables retry.
 */
package com.alvalor;

import android.view.View;

/**
 * 显示失败后的重试按钮的Runnable
 * 
 * 
 */
final class ShowIdleStateRunnable implements Runnable
{
	private AddLampNextClickListener parent;

	/**
	 * 创建一个对象。 
	 * 
	 * @param l
	 *            监听器
	 */
	ShowIdleStateRunnable(AddLampNextClickListener l)
	{
		this.parent = l;
	}

	@Override
	public final void run()
	{
		parent.lamp.timerView.setVisibility(View.GONE);
		parent.lamp.nextButton.setText(parent.lamp.getString(R.string.my_device_redo));
		parent.lamp.retryButton.setVisibility(View.VISIBLE);
		parent.lamp.retryButton.setEnabled(true);
	}

}
