/*
 * Closes a lamp-screen dialog on click and first clears the screen's resuming flag; with a null
 * dialog the click does nothing at all.
 */
package com.alvalor;

import android.app.Dialog;
import android.view.View;

/**
 * 相应 Dialog 点击取消按钮。 
 * 
 */
final class CancelDialogListener implements View.OnClickListener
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
	CancelDialogListener(Select_Lamp lamp, Dialog dialog)
	{
		this.lamp = lamp;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		if (dialog != null)
		{
			// With resuming false, the next ShowScanProgressRunnable run skips the 300 ms resume
			// branch.
			lamp.resuming = false;
			dialog.dismiss();
		}
	}

}
