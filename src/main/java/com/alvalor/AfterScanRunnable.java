/*
 * Refreshes the router list popup of the activity held by the scan listener; ScanClickListener
 * posts it after starting a scan.
 */
package com.alvalor;

/**
 * 扫描按钮点击后在主线程中执行的 Runnable。
 * 
 * 
 */
final class AfterScanRunnable implements Runnable
{
	private ScanClickListener parent;

	/**
	 * 创建一个对象。 
	 * 
	 * @param parent
	 *            扫描按钮监听器
	 */
	AfterScanRunnable(ScanClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public final void run()
	{
		parent.activity.routerListPopup.refresh();
	}

}
