package com.alvalor;

import android.graphics.Typeface;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Runs its layout work only on the first global layout pass. Setting pending at the end makes
 * later passes do nothing.
 */
final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener  {
	private Manual_Mode mode;
	
	LayoutReadyListener(Manual_Mode mode) {
		this.mode = mode;
	}
	
	@Override
	public final void onGlobalLayout(){
		if (!mode.pending) {
        	int width = 0;
        	int height = 0;
        	width = mode.lampImage.getWidth();
        	height = mode.lampImage.getHeight();
            // The label square is the width / 3.4, so a width of 680 gives 200 px.
            double size = mode.lampImage.getWidth() / 3.4;
            RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams((int) size, (int) size);
            tvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            mode.angleText.setLayoutParams(tvLayoutParams);
            // The dot is placed only after the label has been sized.
            mode.moveDotTo((int)mode.angle);
            mode.redraw();
            LinearLayout layout_line = (LinearLayout) mode.findViewById(R.id.bottom_line);
            // The name and stars labels share one params object, so both get bottom_line's left
            // edge as their left margin.
            int x = layout_line.getLeft();
            LinearLayout.LayoutParams paramsName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsName.leftMargin =x;

            TextView textViewName = (TextView) mode.findViewById(R.id.name);
            textViewName.setLayoutParams(paramsName);

            Typeface tf = Typeface.createFromAsset(mode.getAssets(), mode.fontPath);
            textViewName.setTypeface(tf);

            TextView textViewStars = (TextView) mode.findViewById(R.id.stars);
            textViewStars.setLayoutParams(paramsName);

            tf = Typeface.createFromAsset(mode.getAssets(), mode.fontPath);
            textViewStars.setTypeface(tf);
            
            // From here on, later layout passes skip all of the above.
            mode.pending = true;
        }
	}
}
