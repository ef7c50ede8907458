/*
 * Runs on the UI handler in step 2: makes the background view fully transparent and disables the
 * next button.
 */
package com.alvalor;

import android.graphics.Color;

final class HideBackgroundRunnable implements Runnable
{
	private StepClickListener owner;
	
	HideBackgroundRunnable(final StepClickListener instance)
	{
		owner = instance;
	}
	
	@Override
	public final void run()
	{
		owner.router.backgroundView.setBackgroundColor(Color.argb(0, 0, 0, 0));
				
		owner.router.nextButton.setEnabled(false);
	}
}
