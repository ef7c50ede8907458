/*
 * Puts the screen into the retry state once step 4 finds matching SSIDs: hides message and hint,
 * relabels Next as reboot, and shows and enables Retry.
 */
package com.alvalor;

import android.view.View;

final class ShowRetryRunnable implements Runnable
{
	private ClickStepListener cl;
	
	ShowRetryRunnable(ClickStepListener handler)
	{
		cl = handler;
	}
	@Override
	public final void run()
	{
		cl.router.messageText.setVisibility(View.GONE);
		
		cl.router.nextButton.setText(cl.router.getString(R.string.button_reboot));
		cl.router.retryButton.setVisibility(View.VISIBLE);
		cl.router.retryButton.setEnabled(true);
		cl.router.hintText.setVisibility(View.GONE);
	}
	
}
