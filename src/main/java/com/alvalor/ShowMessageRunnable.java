/*
 * Fills messageText with the my_device_connf string formatted with the SSID in statusText, then
 * shows it. ClickStepListener posts this in step 3.
 */
package com.alvalor;

import android.view.View;

final class ShowMessageRunnable implements Runnable
{
	private ClickStepListener cl;
	
	ShowMessageRunnable(ClickStepListener handler)
	{
		this.cl = handler;
	}
	@Override
	public final void run()
	{
		cl.router.messageText.setText(
				String.format(
						cl.router.getString(R.string.my_device_connf), 
						cl.router.statusText.getText().toString()));
		cl.router.messageText.setVisibility(View.VISIBLE);
	}
}
