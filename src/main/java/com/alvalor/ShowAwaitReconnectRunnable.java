/*
 * Runs on the UI handler in step 3: puts the status view's text into the await-reconnect message
 * and makes that message visible.
 */
package com.alvalor;

import android.widget.TextView;

final class ShowAwaitReconnectRunnable implements Runnable
{
	private StepClickListener owner;
	
	ShowAwaitReconnectRunnable(final StepClickListener instance)
	{
		owner = instance;
	}
	
	@Override
	public final void run()
	{
		owner.router.messageText.setText(String.format(owner.router.getString(R.string.messageAwaitReconnect), owner.router.statusText.getText().toString()));
		owner.router.messageText.setVisibility(TextView.VISIBLE);
	}
}
