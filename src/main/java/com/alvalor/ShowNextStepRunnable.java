/*
 * Runs on the UI handler once step 4 finds the phone back on the chosen network: hides the
 * message, relabels the next button, shows the success hint and reveals an enabled retry button.
 */
package com.alvalor;

import android.widget.Button;
import android.widget.TextView;

final class ShowNextStepRunnable implements Runnable
{
	private StepClickListener owner;
	
	ShowNextStepRunnable(final StepClickListener instance)
	{
		owner = instance;
	}
	
	@Override
	public final void run()
	{
		owner.router.messageText.setVisibility(TextView.GONE);
		owner.router.nextButton.setText(owner.router.getString(R.string.lblConfig));
		owner.router.hintText.setText(owner.router.getString(R.string.lblSuccessHint));
		
		owner.router.retryButton.setVisibility(Button.VISIBLE);
		owner.router.retryButton.setEnabled(true);
	}
}
