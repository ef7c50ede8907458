/*
 * Closes the progress dialog that StepClickListener shows when the current WiFi network fails its
 * check.
 */
package com.alvalor;

import android.view.View;

final class DirectWifiPromptDismissListener implements View.OnClickListener
{
	private StepClickListener owner;
	
	DirectWifiPromptDismissListener(final StepClickListener instance)
	{
		owner = instance;
	}
	
	@Override
	public final void onClick(final View source)
	{
		owner.router.progressDialog.dismiss();
	}
}
