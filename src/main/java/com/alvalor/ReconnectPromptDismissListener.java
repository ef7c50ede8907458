/*
 * Dismisses the progress dialog of the screen reached through the given AddLampNextClickListener.
 * If that dialog is null or not showing, the click does nothing.
 */
package com.alvalor;

import android.view.View;

/**
 * 关闭对话框的事件监听器。 
 * 
 * 
 */
final class ReconnectPromptDismissListener implements View.OnClickListener
{
	private AddLampNextClickListener parent;

	/**
	 * 创建一个对象。 
	 * 
	 * @param l
	 *            监听器
	 */
	ReconnectPromptDismissListener(AddLampNextClickListener l)
	{
		this.parent = l;
	}

	@Override
	public final void onClick(View v)
	{
		if (parent.lamp.progressDialog != null && parent.lamp.progressDialog.isShowing())
		{
			parent.lamp.progressDialog.dismiss();
		}
	}

}
