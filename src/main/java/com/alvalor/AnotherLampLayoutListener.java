package com.alvalor;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 调整界面大小的事件监听器。
 * 
 * 
 */
final class AnotherLampLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	private AddAnotherLamp	activity;

	/**
	 * 创建一个对象。 
	 * 
	 * @param activity
	 *            添加路由界面
	 */
	AnotherLampLayoutListener(AddAnotherLamp activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout()
	{
		// reconfigured makes the resize run only on the first layout pass, so setLayoutParams cannot
		// retrigger it.
		if (!activity.reconfigured)
		{
			int w = activity.logoLeft.getWidth();
			int h = activity.logoRight.getHeight();
			// Keeps an 846:412 width-to-height ratio, so h=206 gives 423. If that is wider than
			// logoLeft, both sides shrink by w/h2.
			int h2 = (int) ((double) h / 412 * 846);
			if (h2 > w)
			{
				double scale = (double) w / h2;
				h2 = (int) (h2 * scale);
				h = (int) (h * scale);
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(h2, h);
			lp.addRule(RelativeLayout.BELOW, activity.logoLeft.getId());
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			activity.logoRight.setLayoutParams(lp);
			activity.reconfigured = true;
		}
	}

}
