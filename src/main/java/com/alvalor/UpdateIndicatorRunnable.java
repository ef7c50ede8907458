package com.alvalor;

/**
 * 更新进度信息的Runnable
 * 
 * 
 */
final class UpdateIndicatorRunnable implements Runnable
{
	private AddLampNextClickListener parent;

	/**
	 * 创建一个对象。 
	 * 
	 * @param l
	 *            监听器
	 */
	UpdateIndicatorRunnable(AddLampNextClickListener l)
	{
		this.parent = l;
	}

	@Override
	public final void run()
	{
		// step indexes both icon arrays, so it must stay below the length of each.
		parent.lamp.logoLeft.setBackgroundResource(parent.lamp.iconsOn[parent.lamp.step]);
		parent.lamp.logoRight.setBackgroundResource(parent.lamp.iconsOff[parent.lamp.step]);
	}

}
