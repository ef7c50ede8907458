/*
 * Finishes the add-router activity when the attached view is clicked, closing that screen with no
 * other work done here.
 */
package com.alvalor;

import android.view.View;

/**
 * 关闭当前activity的事件监听器。 
 * 
 * 
 */
final class CloseActivityListener implements View.OnClickListener
{
	private AddAnotherLamp	activity;

	/**
	 * 创建一个对象。
	 * 
	 * @param activity
	 *            添加路由界面
	 */
	CloseActivityListener(AddAnotherLamp activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}

}
