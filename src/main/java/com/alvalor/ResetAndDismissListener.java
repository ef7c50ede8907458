/*
 * On click, in order: shows the scan progress, dismisses the given dialog if any, removes the add
 * button, and scans the rest of the subnet.
 */
package com.alvalor;

import android.app.Dialog;
import android.view.View;

/**
 * 相应 Dialog 按钮点击：刷新后关闭对话框。 
 * 
 */
final class ResetAndDismissListener implements View.OnClickListener
{
	private Select_Lamp	lamp;
	private final Dialog	dialog;

	/**
	 * 创建一个对象。 
	 * 
	 * @param lamp
	 *            主机界面
	 * @param dialog 对话框界面
	 */
	ResetAndDismissListener(Select_Lamp lamp, Dialog dialog)
	{
		this.lamp = lamp;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		lamp.showScanProgress();
		if (dialog != null)
		{
			dialog.dismiss();
		}
		lamp.removeAddButton();
		lamp.lampStore.scanRestOfSubnet();
	}

}
