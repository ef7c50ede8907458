package com.alvalor;

import android.view.View;

/**
 * Closes the connect prompt shown when the SSID check in step 2 fails.
 */
final class DismissDialogListener4 implements View.OnClickListener
{
	private StepClickListener owner;
	
	DismissDialogListener4(final StepClickListener instance)
	{
		owner = instance;
	}
	
	@Override
	public final void onClick(final View source)
	{
		owner.router.progressDialog.dismiss();
	}
}
