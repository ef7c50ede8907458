/*
 * Ends the scan progress state if the lamp screen's progress dialog is showing. It re-adds the add
 * button, stops any running animation, clears scanning and dismisses; otherwise nothing changes.
 */
package com.alvalor;

/**
 * 隐藏当前正在显示的 ProgressDialog 的 Runnable。 
 * 
 *
 */
final class HideProgressRunnable implements Runnable
{
	private Select_Lamp lamp;

	/**
	 * 创建一个对象。
	 * 
	 * @param lamp
	 *            主机界面
	 */
	HideProgressRunnable(Select_Lamp lamp)
	{
		this.lamp = lamp;
	}

	@Override
	public final void run()
	{
		if (lamp.progressDialog != null && lamp.progressDialog.isShowing())
		{
			lamp.addAddButton();
			if (lamp.progressAnimation != null && lamp.progressAnimation.isRunning())
			{
				lamp.progressAnimation.stop();
			}
			lamp.lampStore.scanning = false;
			lamp.progressDialog.dismiss();
		}
	}

}
