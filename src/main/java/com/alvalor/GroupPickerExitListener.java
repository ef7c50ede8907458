package com.alvalor;

import android.view.View;

import com.alvalor.dialog.NumberPickerPopup;

/**
 * 相应 Dialog 点击退出按钮。 
 * 
 */
final class GroupPickerExitListener implements View.OnClickListener
{
	private final NumberPickerPopup	popup;

	/**
	 * 创建一个对象。 
	 * 
	 * @param parent 场景设置按钮监听器
	 * @param popup 数值选择器
	 */
	GroupPickerExitListener(LampSettingsClickListener parent, NumberPickerPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public final void onClick(View v)
	{
		// Exit only closes the picker. The button text and the device mode stay as they were.
		if (popup != null)
		{
			popup.dismiss();
		}
	}
}
