/*
 * Posted from step 2 on the UI handler: makes the background view fully transparent and disables
 * the Next button.
 */
package com.alvalor;

import android.graphics.Color;

final class ResetButtonRunnable implements Runnable {
		private ClickStepListener cl;
		
		ResetButtonRunnable(ClickStepListener cl)
		{
			this.cl = cl;
		}
		
		@Override
		public final void run() {
			cl.router.backgroundView.setBackgroundColor(Color.argb(0, 0, 0, 0));
			cl.router.nextButton.setEnabled(false);
		}
	}
