/*
 * Resizes the background view once, on the first global layout pass, so it sits centered below the
 * top image with fixed proportions and never wider than that image.
 */
package com.alvalor;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	private AddLampWithOutRouter router;
	
	LayoutChangeListener(final AddLampWithOutRouter instance)
	{
		router = instance;
	}
	
	@Override
	public final void onGlobalLayout()
	{
		if (!router.reconfigured)
		{
			final int widthi = router.topImage.getWidth();
			final int heighti = router.backgroundView.getHeight();
			
			// Keep an 846:412 aspect ratio, shrunk to fit the width of the top image.
			int widthb = (int)(((double)heighti / 412d) * 846d);
			int heightb = heighti;
			
			// For example, a 412 px high view gives width 846; if the top image is 423 px wide,
			// scale 0.5 yields 423 by 206.
			if (widthb > widthi)
			{
				double scale = (double)widthi / widthb;
				
				widthb = (int)((double)widthb * scale);
				heightb = (int)((double)heightb * scale);
			}
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthb, heightb);
			
			layoutParams.addRule(RelativeLayout.BELOW, router.topImage.getId());
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			router.backgroundView.setLayoutParams(layoutParams);
			// Setting new layout params causes another layout pass, which this flag turns into a
			// no-op.
			router.reconfigured = true;			
		}
	}
}
