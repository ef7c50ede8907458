/*
 * Shows or hides the SSID field, password input and both status icons of the add-router screen
 * together.
 */
package com.alvalor;

import android.view.View;

/**
 * 设置页面是否可见
 * 
 * 
 */
final class SetControlsVisibleRunnable implements Runnable
{
	private AddAnotherLamp	activity;
	private final boolean	visible;

	/**
	 * 创建一个对象。 
	 * 
	 * @param activity
	 *            添加路由界面
	 * @param visible
	 *            是否可见
	 */
	SetControlsVisibleRunnable(AddAnotherLamp activity, boolean visible)
	{
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public final void run()
	{
		if (visible)
		{
			activity.ssidView.setVisibility(View.VISIBLE);
			activity.passwordInput.setVisibility(View.VISIBLE);
			activity.statusIconLeft.setVisibility(View.VISIBLE);
			activity.statusIconRight.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE keeps each view's layout space, unlike GONE, so the screen does not shift
			// when the controls disappear.
			activity.ssidView.setVisibility(View.INVISIBLE);
			activity.passwordInput.setVisibility(View.INVISIBLE);
			activity.statusIconLeft.setVisibility(View.INVISIBLE);
			activity.statusIconRight.setVisibility(View.INVISIBLE);
			// Only the hiding branch touches infoView; showing again does not restore it.
			activity.infoView.setVisibility(View.INVISIBLE);
		}
	}

}
