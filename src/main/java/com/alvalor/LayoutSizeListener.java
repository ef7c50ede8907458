/*
 * Sizes the background view once, after the first layout pass, to a 846:412 width-to-height ratio
 * from its height. It shrinks to fit the top image's width, and the reconfigured flag stops
 * repeats.
 */
package com.alvalor;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private AddLampWithRouter owner;
	
	LayoutSizeListener(AddLampWithRouter owner) {
		this.owner = owner;
	}

	public final void onGlobalLayout() {
		int j;
		if(owner.reconfigured != true) {
			int top = owner.topImage.getWidth();
			int bottom = owner.backgroundView.getHeight();
			// Example: a height of 412 gives a width of 846. If the top image is 600 wide, both
			// sides scale by 600/846, giving about 600 by 292.
			j = (int)((double)bottom / 412D * 846D);
			if (j > top) {
				double d1 = (double)top / (double)j;
				j = (int)((double)j * d1);
				bottom = (int)((double)bottom * d1);
			}
			android.widget.RelativeLayout.LayoutParams lparams;
			lparams = new android.widget.RelativeLayout.LayoutParams(j, bottom);
			lparams.addRule(RelativeLayout.BELOW, owner.topImage.getId());
			lparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			owner.backgroundView.setLayoutParams(lparams);
			owner.reconfigured = true;
		}
	}
}
