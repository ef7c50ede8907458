/*
 * Closes the progress dialog behind the reconnect prompt, checking first that it exists and is
 * showing, so a repeated click does nothing.
 */
package com.alvalor;

import android.view.View;

final class DirectReconnectPromptDismissListener implements View.OnClickListener
{
	private StepClickListener owner;
	
	DirectReconnectPromptDismissListener(final StepClickListener instance)
	{
		owner = instance;
	}
	
	@Override
	public final void onClick(final View source)
	{
		if (null != owner.router.progressDialog && owner.router.progressDialog.isShowing())
		{
			owner.router.progressDialog.dismiss();
		}
	}
}
