/*
 * Makes the lamp image a square centered in its parent, sized to the smaller of its current width
 * and height, then requests a new layout. For example, 400 by 300 becomes 300 by 300.
 */
package com.alvalor;

import android.widget.RelativeLayout;

final class SquareLayoutRunnable implements Runnable {
	private Manual_Mode mode;
	
	SquareLayoutRunnable(Manual_Mode mode) {
		this.mode = mode;
	}
	
	@Override
	public final void run() {
		double size = mode.lampImage.getWidth(); 
		double lampH = mode.lampImage.getHeight();
		if (size <= lampH) {
			lampH = size;
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)lampH, (int)lampH);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		mode.lampImage.setLayoutParams(lp);
		mode.lampImage.requestLayout();
	}
}
